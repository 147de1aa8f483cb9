/*
 * Calls findCampaign with STATE_IDLE and STATE_LOADING on a worker thread. It sends the returned
 * id as the message's what value, so UnlockResultHandler needs no shared field to read it.
 */
package com.rentenex;

import android.os.Handler;

class UnlockWorker implements Runnable {
	final CampaignListener owner;
	private Handler handler;
	
	UnlockWorker(CampaignListener o) {
		super();
		owner= o;
		handler= new UnlockResultHandler(this);
	}
	
	public void run() {
	  int cCampaignID= BillingManager.findCampaign(owner.activity.context, BillingManager.STATE_IDLE, BillingManager.STATE_LOADING, "");
	  handler.sendEmptyMessage(cCampaignID);
	}
}
