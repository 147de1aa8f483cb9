/*
 * Buttons of the voucher result notice. Confirm and cancel start the manager's worker again. The
 * link calls loadActivities. Report contacts support with code 6 and the account email.
 */
package com.rentenex;

class VoucherDialogListener implements NoticeListener {
	final VoucherHandler handler;
	
	VoucherDialogListener(VoucherHandler h) {
		super();
		handler= h;
	}
	
	public void onConfirm(NoticeDialog dialog) {
	  // manager is reached through VoucherHandler and its VoucherRequest.
	  handler.owner.manager.startWorker();	
	}
	
	public void onCancel(NoticeDialog dialog) {
	  handler.owner.manager.startWorker();	
	}
	
	public void onLinkClick(NoticeDialog dialog) {
	  handler.owner.manager.loadActivities();	
	}
	
	public void onReportClick(NoticeDialog noticeDialog) {
	  handler.owner.manager.contactSupport(6, handler.owner.manager.accountEmail);	
	}
}
