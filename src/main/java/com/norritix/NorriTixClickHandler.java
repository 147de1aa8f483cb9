/*
 * Routes the two outcomes of a RadarMapDialog shown on NorriTixActivity: confirming leads toward
 * the radars screen and cancelling leads toward weatherdetails. Each path first calls
 * hasAnyPurchase on the activity's preferences with its own pair of reward ids plus rewardIds[14].
 * When that returns false, the activity shows a reward video for the pair instead of starting the
 * screen.
 */
package com.norritix;

import android.content.Intent;

class NorriTixClickHandler implements RadarMapDialogListener{
    final NorriTixActivity activity;

    NorriTixClickHandler(NorriTixActivity activity2)
    {
        this.activity = activity2;
    }

    @Override
    public void onRadarMapConfirmed(RadarMapDialog dialog) {
        // The radar screen opens only when hasAnyPurchase passes for these ids. Otherwise a reward
        // video is offered for the first two ids.
        boolean rewarded = com.rentenex.BillingManager.hasAnyPurchase(activity.preferences, com.rentenex.BillingManager.rewardIds[0], 0, com.rentenex.BillingManager.rewardIds[2], 0, com.rentenex.BillingManager.rewardIds[14], 0);
        if (!rewarded) {
            activity.showRewardVideoFor(com.rentenex.BillingManager.rewardIds[0], com.rentenex.BillingManager.rewardIds[2]);
        }
        else {
            Intent newIntent = new Intent(activity.appContext, radars.class);
            activity.startActivity(newIntent);
        }
    }

    @Override
    public void onRadarMapCancelled(RadarMapDialog dialog) {
        // This is the same gate as the confirm path, but with rewardIds[1] and [3]. rewardIds[14]
        // is part of the check on both paths.
        boolean rewarded = com.rentenex.BillingManager.hasAnyPurchase(activity.preferences, com.rentenex.BillingManager.rewardIds[1], 0, com.rentenex.BillingManager.rewardIds[3], 0, com.rentenex.BillingManager.rewardIds[14], 0);
        if (!rewarded) {
            activity.showRewardVideoFor(com.rentenex.BillingManager.rewardIds[1], com.rentenex.BillingManager.rewardIds[3]);
        }
        else {
            Intent newIntent = new Intent(activity.appContext, weatherdetails.class);
            activity.startActivity(newIntent);
        }
    }
}
