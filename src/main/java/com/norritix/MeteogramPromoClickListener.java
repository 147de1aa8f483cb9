/*
 * On a click, asks the promo's billing manager to unlock the feature at index 21 of
 * BillingManager.rewardIds. Nothing happens while the manager is null.
 */
package com.norritix;

import android.view.View;

import com.rentenex.BillingManager;

class MeteogramPromoClickListener implements View.OnClickListener
{
  final meteogrampromo promo;

  MeteogramPromoClickListener(meteogrampromo ameteogrampromo)
  {
    promo = ameteogrampromo;
  }

  public void onClick(View view)
  {

    if (promo.billingManager != null)
    {

      promo.billingManager.unlockFeature(BillingManager.rewardIds[21],-1,false);
    }
  }
}
