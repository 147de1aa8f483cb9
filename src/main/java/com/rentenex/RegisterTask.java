/*
 * Sends request type 11 with lastCheckResult on a worker thread and stores whether it succeeded.
 * It then posts to RegisterHandler, which reads success and accountName.
 */
package com.rentenex;

import android.os.Handler;

class RegisterTask implements Runnable {
	final BillingManager activity;
	private Handler handler;
	boolean success;

	RegisterTask(BillingManager a) {
		super();
		activity = a;
		success= false;
		handler= new RegisterHandler(this);
	}

	public void run() {
	  success= BillingManager.sendTypedRequest(activity, 11, BillingManager.lastCheckResult);	
	  handler.sendEmptyMessage(0);
	}
}
