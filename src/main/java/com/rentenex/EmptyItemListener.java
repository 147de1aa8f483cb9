/*
 * Recovery-dialog listener whose confirm and cancel callbacks both do nothing, so closing such a
 * dialog has no side effect.
 */
package com.rentenex;

class EmptyItemListener implements RecoveryDialogListener {
	final BillingManager activity;

	EmptyItemListener(BillingManager a) {
		super();
		activity = a;
	}

	public void onConfirm(RecoveryDialog dialog) {
		// do nothing
	}

	public void onCancel(RecoveryDialog dialog) {
		// do nothing
	}
}
