/*
 * Listener for the "Account recovered" notice. Only the report button acts, opening support with
 * code 11.
 */
package com.rentenex;

class RecoverDialogListener implements NoticeListener {
	final RecoverResultHandler owner;
	
	RecoverDialogListener(RecoverResultHandler r) {
		super();
		owner= r;
	}
	
	public void onConfirm(NoticeDialog dialog) {
		// do nothing
	}

	public void onCancel(NoticeDialog dialog) {
		// do nothing
	}

	public void onLinkClick(NoticeDialog noticeDialog) {
		// do nothing
	}

	public void onReportClick(NoticeDialog dialog) {
	  // The owner chain is RecoverResultHandler, RecoverTask, RecoverButtonListener,
	  // RecoveryListHandler, RecoveryTask, RecoveryFlowListener.
	  owner.owner.owner.owner.owner.owner.activity.contactSupport(11, "");	
	}
}
