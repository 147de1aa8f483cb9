package com.rentenex;

/**
 * The notice after a manual sync: every close goes back to the Bonus menu.
 */
class SyncNoticeListener implements NoticeListener {
	final SyncHandler h;
	SyncNoticeListener(SyncHandler handler) {
		super();
		h= handler;
	}
	public void onConfirm(NoticeDialog dialog) {
	  h.t.manager.startWorker();
	}
	public void onCancel(NoticeDialog dialog) {
	  h.t.manager.startWorker();
	}
	public void onLinkClick(NoticeDialog dialog) {
	  h.t.manager.startWorker();
	}
	public void onReportClick(NoticeDialog dialog) {
	  h.t.manager.contactSupport(2, "");
	}
}
