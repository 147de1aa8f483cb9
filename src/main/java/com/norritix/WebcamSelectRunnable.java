/*
 * Worker for a thumbnail click: copies the listener's id, URL and title into the activity, loads
 * the image from the URL, then signals WebcamSelectHandler, even when inactive.
 */
package com.norritix;

import android.os.Handler;

class WebcamSelectRunnable implements Runnable {
	final WebcamThumbClickListener owner;
	private Handler handler;

	WebcamSelectRunnable(WebcamThumbClickListener owner) {
		this.owner = owner;
		handler = new WebcamSelectHandler(this);
	}

	public void run() {
		if (owner.activity.active) {
			owner.activity.lookId = owner.id;
			owner.activity.statusText = owner.url;
			owner.activity.displayTitle = owner.title;
			owner.activity.backgroundDrawable = owner.activity.loadDrawable(owner.url);
		}
		handler.sendEmptyMessage(0);
	}
}
