/*
 * Sends request type 13 with lastCheckResult on a worker thread and ignores the returned flag. It
 * then posts to RecoveryListHandler, which builds the list from accountName.
 */
package com.rentenex;

import android.os.Handler;

class RecoveryTask implements Runnable {
	final RecoveryFlowListener owner;
	private Handler handler;
	
	RecoveryTask(RecoveryFlowListener o) {
		super();
		owner= o;
		handler= new RecoveryListHandler(this);
	}
	
	public void run() {
	  BillingManager.sendTypedRequest(owner.activity, 13, BillingManager.lastCheckResult);
	  handler.sendEmptyMessage(0);
	}
}
