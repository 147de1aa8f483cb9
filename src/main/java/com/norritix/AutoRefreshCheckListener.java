/*
 * Starts a new background thread running the activity's webcamRunnable each time the checkbox
 * becomes checked; unchecking does nothing here.
 */
package com.norritix;

import android.widget.CompoundButton;

class AutoRefreshCheckListener implements CompoundButton.OnCheckedChangeListener {
	final webcams activity;

	AutoRefreshCheckListener(webcams activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
		if (isChecked) {
			activity.thumbnailThread = new Thread(activity.webcamRunnable);
			activity.thumbnailThread.start();
		}
	}
}
