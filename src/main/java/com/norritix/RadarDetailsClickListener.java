/*
 * Responds to the two buttons of a radar map dialog. Each button opens its own screen only when a
 * purchase check on reward ids passes, and otherwise asks the activity to show a reward video for
 * that screen's ids.
 */
package com.norritix;

import android.content.Intent;
import com.rentenex.BillingManager;

class RadarDetailsClickListener implements RadarMapDialogListener
{
  final NorriTixActivity activity;
  
  RadarDetailsClickListener(NorriTixActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRadarMapConfirmed(RadarMapDialog dialog)
  {
    // Radar maps open only if one of these purchase checks passes.
    if (!(BillingManager.hasAnyPurchase(activity.preferences, BillingManager.rewardIds[0], 0, BillingManager.rewardIds[2], 0, BillingManager.rewardIds[14], 0)))
    {
      // The video is requested for the first two ids checked; the third id checked, shared with
      // the cancel path, is not passed on.
      activity.showRewardVideoFor(BillingManager.rewardIds[0], BillingManager.rewardIds[2]);
    }
    else
    {
      Intent i = new Intent(activity.appContext, radars.class);
      activity.startActivity(i);
    }
  }

  @Override
  public void onRadarMapCancelled(RadarMapDialog dialog)
  {
    // Cancel opens the weather details screen instead of radars, gated by a different pair of ids
    // plus the same shared one.
    if (!(BillingManager.hasAnyPurchase(activity.preferences, BillingManager.rewardIds[1], 0, BillingManager.rewardIds[3], 0, BillingManager.rewardIds[14], 0)))
    {
      activity.showRewardVideoFor(BillingManager.rewardIds[1], BillingManager.rewardIds[3]);
    }
    else
    {
      Intent i = new Intent(activity.appContext, weatherdetails.class);
      activity.startActivity(i);
    }
  }
}
