/*
 * Finishes a single-account recovery on the handler's thread. On failure it stops the worker and
 * shows products error 4. On success it shows an "Account recovered" notice, then stops the
 * worker, clears state and invalidates the BillingManager.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;

class RecoverResultHandler extends Handler {
	final RecoverTask owner;
	
	RecoverResultHandler(RecoverTask r) {
		super();
		owner= r;
	}
	
	public void handleMessage(Message msg) {
	  if (!owner.success) {
		// The five owners are RecoverTask, RecoverButtonListener, RecoveryListHandler,
		// RecoveryTask and RecoveryFlowListener.
		owner.owner.owner.owner.owner.activity.stopWorker();
		BillingManager.showProductsError(owner.owner.owner.owner.owner.activity, 4);
		return;
	  }
	  RecoverDialogListener listener= new RecoverDialogListener(this);
	  owner.owner.owner.owner.owner.activity.dialog= new NoticeDialog(owner.owner.owner.owner.owner.activity.context, listener, "Account recovery", 
		"Account recovered", "Your account was successfully\nrecovered on our servers.\nAll features and unlocks should be\nup to date. Thank you.", 
		"recovered", true, false, "", BillingManager.LEVEL_VERBOSE);
	  owner.owner.owner.owner.owner.activity.dialog.show();
	  owner.owner.owner.owner.owner.activity.stopWorker();	
	  owner.owner.owner.owner.owner.activity.clearState();
	  owner.owner.owner.owner.owner.activity.invalidate();
	}
}
