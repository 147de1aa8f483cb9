/*
 * Worker body: performs the upload through uploadtheme.uploadTheme(), then sends an empty message
 * to UploadResultHandler, which handles it on the thread that constructed this object.
 */
package com.norritix;

import android.os.Handler;

class UploadRunnable implements Runnable
{
	final UploadConfirmListener confirmListener;
	private Handler handler;

	UploadRunnable(UploadConfirmListener ucl) {
		confirmListener = ucl;
		handler = new UploadResultHandler(this);
	}

	@Override
	public void run() {
		confirmListener.uploadTheme.uploadTheme();
		handler.sendEmptyMessage(0);
	}
}
