/*
 * Listener for the email recovery prompt that RecoveryFlowListener.onButton3 opens. Confirm only
 * starts the worker again. Cancel, not confirm, shows a progress notice and runs RestoreTask on
 * the worker thread field.
 */
package com.rentenex;

class RecoveryConfirmListener implements PromptDialogListener {
	final RecoveryFlowListener owner;

	RecoveryConfirmListener(RecoveryFlowListener a) {
		super();
		owner= a;
	}

	public void onConfirm(PromptDialog dialog) {
	  owner.activity.startWorker();
	}

	public void onCancel(PromptDialog dialog) {
	  // SEND RECOVERY REQUEST
	  BillingManager.showInfoDialog(owner.activity, "Account recovery", BillingManager.LEVEL_VERBOSE);
	  RestoreTask restore= new RestoreTask(this);
	  owner.activity.workerThread= new Thread(restore);
	  owner.activity.workerThread.start();
	}
}
