/*
 * Notice-dialog listener that destroys the BillingManager on confirm, cancel or link click, but
 * only while rewardEnabled is set. Report clicks open support with code 7 whatever that flag
 * holds.
 */
package com.rentenex;

class DialogCloseListener implements NoticeListener {
	final BillingManager activity;
	
	DialogCloseListener(BillingManager a) {
		super();
		activity= a;
	}
	
	public void onConfirm(NoticeDialog dialog) {
		if (activity.rewardEnabled) activity.destroy();
	}
	
	public void onCancel(NoticeDialog dialog) {
		if (activity.rewardEnabled) activity.destroy();
	}

	public void onLinkClick(NoticeDialog dialog) {
		if (activity.rewardEnabled) activity.destroy();
	}
	
	public void onReportClick(NoticeDialog dialog) {
	  activity.contactSupport(7, "");	
	}
}
