/*
 * Looks up a billing campaign for the given mode and query, starting from the idle state. It then
 * posts the result code to FetchResultHandler, which is bound to the constructing thread's looper.
 */
package com.norritix;

import android.os.Handler;

import com.rentenex.BillingManager;

class FetchRunnable implements Runnable {
	final preferences owner;
	final int mode;
	final String query;
	private Handler handler;

	FetchRunnable(preferences owner, int mode, String query) {
		this.owner = owner;
		this.mode = mode;
		this.query = query;
		this.handler = new FetchResultHandler(this);
	}

	@Override public void run() {
		int substat = BillingManager.findCampaign(owner.context, BillingManager.STATE_IDLE, mode, query);
		// The code travels as msg.what, so zero or a negative value leads the handler to start
		// nothing.
		handler.sendEmptyMessage(substat);
	}
}
