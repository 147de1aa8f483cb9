/*
 * Sends request type 12 with lastCheckResult and calls splitPendingResponse before posting to
 * RecoveryRequestHandler. The split therefore runs on the worker thread, ahead of the handler. The
 * request's result flag is not kept.
 */
package com.rentenex;

import android.os.Handler;

class RestoreTask implements Runnable {
	final RecoveryConfirmListener owner;
	private Handler handler;
	
	RestoreTask(RecoveryConfirmListener o) {
		super();
		owner= o;
		handler= new RecoveryRequestHandler(this);
	}
	
	public void run() {
	  BillingManager.sendTypedRequest(owner.owner.activity, 12, BillingManager.lastCheckResult);
	  owner.owner.activity.splitPendingResponse();
	  handler.sendEmptyMessage(0);
	}
}
