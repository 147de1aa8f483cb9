/*
 * Notice-dialog listener that starts the BillingManager worker again on confirm or cancel, ignores
 * link clicks and opens support with code 10 on report.
 */
package com.rentenex;

class DialogActionListener implements NoticeListener {
	final BillingManager activity;

	DialogActionListener(BillingManager a) {
		super();
		activity = a;
	}

	public void onConfirm(NoticeDialog dialog) {
	  activity.startWorker();	
	}

	public void onCancel(NoticeDialog dialog) {
	  activity.startWorker();	
	}

	public void onLinkClick(NoticeDialog dialog) {
	}

	public void onReportClick(NoticeDialog noticeDialog) {
	  activity.contactSupport(10, "");	
	}
}
