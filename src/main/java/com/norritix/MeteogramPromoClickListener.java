package com.norritix;

import android.view.View;

import com.rentenex.BillingManager;

class MeteogramPromoClickListener implements View.OnClickListener
{ //; Meteo:ListenClick
  final meteogrampromo promo;

  MeteogramPromoClickListener(meteogrampromo ameteogrampromo)
  { //; Meteo:ListenClick:New
    promo = ameteogrampromo;
  }

  public void onClick(View view)
  { //; Meteo:ListenClick:Click

    if (promo.billingManager != null)
    { //; Meteo:ListenClick:Click:Unlock

      promo.billingManager.unlockFeature(BillingManager.rewardIds[21],-1,false);
    }
  }
}
