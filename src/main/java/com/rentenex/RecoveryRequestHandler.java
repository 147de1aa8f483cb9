/*
 * Shows the answer to an account recovery request when its worker posts a message. The manager's
 * worker is stopped first, then either a sent notice or an error appears.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the answer to an e-mail account recovery request (type 12).
 */
class RecoveryRequestHandler extends Handler {
	final RestoreTask owner;
	RecoveryRequestHandler(RestoreTask r) {
		super();
		owner= r;
	}
	public void handleMessage(Message msg) {
	  BillingManager manager= owner.owner.owner.activity;
	  manager.stopWorker();
	  // Success needs both a stored response and a first field that parses to 1. Anything else
	  // shows products error 4.
	  if (manager.pendingResponse!= null && BillingManager.parseIntSafe(manager.paymentResponse[0])== 1) {
		manager.dialog= new NoticeDialog(manager.context, new DialogActionListener(manager), "Account recovery",
		  "Request sent", "Your account recovery request\nwas sent. We will contact you\non your email.", "", true, false, "", BillingManager.LEVEL_INFO);
		manager.dialog.show();
	  }
	  else BillingManager.showProductsError(manager, 4);
	}
}
