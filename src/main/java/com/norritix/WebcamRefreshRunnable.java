/*
 * Runnable that only asks the activity to update its wait text.
 */
package com.norritix;

class WebcamRefreshRunnable implements Runnable {
	final webcams activity;

	WebcamRefreshRunnable(webcams activity) {
		this.activity = activity;
	}

	public void run() {
		activity.updateWaitText();
	}
}
