/*
 * Reacts to the three outcomes of a campaign dialog. Closing marks campaigns as not shown and runs
 * UnlockWorker on a new thread. Buying unlocks the product id stored in preferences. An action
 * clears state and forwards the URL to handleCampaignAction.
 */
package com.rentenex;

import android.util.Log;

class CampaignListener implements CampaignListener2 {
	final BillingManager activity;
	
	CampaignListener(BillingManager a) {
		super();
		activity= a;
	}

    public void onCampaignClosed(CampaignDialog dialog) {
      activity.campaignsShown= false;	
      BillingManager.logMessage(activity, Log.INFO, "Campaign -> onCancel");
	  UnlockWorker unlock= new UnlockWorker(this);
	  Thread th= new Thread(unlock);
	  th.start();
    }

    public void onCampaignBuy(CampaignDialog dialog) {
	  int unlockProductID= BillingManager.parseIntSafe(BillingManager.getPref(activity, "campaignbuttonproductid", ""));
	  // A negative stored id skips the unlock, but the id is still logged below.
	  if (unlockProductID>= 0) activity.unlockFeature(unlockProductID, 0, activity.rewardEnabled);	// do the reward here !
	  BillingManager.logMessage(activity, Log.INFO, "Campaign -> onDoUnlock | ProductID: " + unlockProductID);
    }

    public void onCampaignAction(CampaignDialog dialog, String actionUrl) {
      activity.clearState();
	  activity.clearState();
	  BillingManager.handleCampaignAction(activity, actionUrl);
    }
}
