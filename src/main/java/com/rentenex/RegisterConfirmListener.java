/*
 * Confirming the registration prompt starts the worker again and stores the current epoch
 * milliseconds under "googleaccountregistration". Cancelling changes nothing.
 */
package com.rentenex;

class RegisterConfirmListener implements PromptDialogListener {
	final BillingManager activity;
	
	RegisterConfirmListener(BillingManager a) {
		super();
		activity= a;
	}
	
	public void onConfirm(PromptDialog dialog) {
	  activity.startWorker();
	  BillingManager.savePref(activity, "googleaccountregistration", "" + System.currentTimeMillis(), "");
	}
	
	public void onCancel(PromptDialog dialog) {
		// do nothing
	}
}
