/*
 * Loads one thumbnail from the URL in webcamFields row 1 into thumbnails at the chosen index, then
 * messages ImageIndexHandler to display it; setIndex must come before run.
 */
package com.norritix;

import android.os.Handler;

public class ImageIndexRunnable implements Runnable {
	private Handler handler;
	final webcams activity;
	int index;

	public ImageIndexRunnable(webcams activity) {
		this.activity = activity;
		handler = new ImageIndexHandler(this);
	}

	public void setIndex(int x) {
		index = x;
	}

	public void run() {
		// Copies index once so the load and the message use the same slot.
		int i = index;

		if (activity.active)
			activity.thumbnails[i] = activity.loadDrawable(activity.webcamFields[1][i]);
		handler.sendEmptyMessage(i);
	}
}
