/*
 * Starts the campaign whose id UnlockWorker put in msg.what. Ids of zero or below, and a
 * BillingManager without a context, start nothing.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;

class UnlockResultHandler extends Handler {
	final UnlockWorker owner;
	
	UnlockResultHandler(UnlockWorker o) {
		super();
		owner= o;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what> 0 && owner.owner.activity.context!= null) owner.owner.activity.startCampaign(msg.what, owner.owner.activity.rewardEnabled);
	}
}
