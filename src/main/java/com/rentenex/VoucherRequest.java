package com.rentenex;

import android.os.Handler;

/**
 * Sends a voucher code to the account server on a worker thread; VoucherHandler shows the answer.
 */
class VoucherRequest implements Runnable {
	final BillingManager manager;
	final String code;
	boolean success;
	private Handler handler;

	VoucherRequest(BillingManager m, String voucher) {
		super();
		manager= m;
		code= voucher;
		success= false;
		handler= new VoucherHandler(this);
	}

	public void run() {
	  manager.pendingResponse= manager.serverRequest("voucher", "code", code);
	  success= manager.pendingResponse!= null;
	  manager.splitPendingResponse();
	  handler.sendEmptyMessage(0);
	}
}
