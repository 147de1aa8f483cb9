/*
 * Runs after RefreshLocationTask signals. It cancels the confirmation dialog and dismisses the
 * progress dialog, then opens the location picker for the slot after the last stored location.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class RefreshLocationHandler extends Handler {

	final RefreshLocationTask task;
	
	RefreshLocationHandler(RefreshLocationTask task) {
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dismiss address dialog
		task.owner.dialog.cancel();
		// Dismiss progress dialog
		task.owner.progress.dismiss();
		// Open location picker
		task.owner.openLocationPicker(task.owner.locationCount + 1);
	}
}
