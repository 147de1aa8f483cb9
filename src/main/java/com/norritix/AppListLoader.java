package com.norritix;

import android.os.Handler;

/**
 * Paces the app chooser: each run waits briefly, then lets LoaderHandler build the dialog or add
 * the next items on the UI thread.
 */
class AppListLoader implements Runnable {
	final AppListDialog dialog;
	private Handler handler;

	/**
	 * The handler is created here so the messages come back on the constructing thread.
	 */
	AppListLoader(AppListDialog dialog) {
		this.dialog = dialog;
		this.handler = new LoaderHandler(this);
	}

	@Override public void run() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {}
		handler.sendEmptyMessage(0);
	}
}
