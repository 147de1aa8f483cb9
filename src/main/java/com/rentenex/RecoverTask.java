/*
 * Sends request type 14 for one chosen account id on a worker thread. It stores the boolean result
 * in success and posts to RecoverResultHandler, which reads it; construct it on a looper thread.
 */
package com.rentenex;

import android.os.Handler;

class RecoverTask implements Runnable {
	final RecoverButtonListener owner;
	final int accountId;
	private Handler handler;
	boolean success;
	
	RecoverTask(RecoverButtonListener o, int aid) {
		super();
		owner= o;
		accountId= aid;
		handler= new RecoverResultHandler(this);
	}
	
	public void run() {
	  // The owner chain runs through RecoveryListHandler, RecoveryTask and RecoveryFlowListener to
	  // the BillingManager.
	  success= BillingManager.sendTypedRequest(owner.owner.owner.owner.activity, 14, accountId);	
	  handler.sendEmptyMessage(0);
	}
}
