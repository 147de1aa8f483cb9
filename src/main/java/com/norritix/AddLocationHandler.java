/*
 * Handles the message sent after the reverse-geocoding task finishes and turns the looked-up name
 * into a confirmation dialog. The owner's editIndex chooses the mode: 0 means adding a new
 * location, and any other value means changing an existing one. It rewrites the owner's
 * pendingName and pendingAddress in place. The Yes and No buttons get listeners that keep a
 * reference to this handler.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class AddLocationHandler extends Handler {

	final LocationLookupTask task;
	
	AddLocationHandler(LocationLookupTask task) {
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dismiss progress dialog
		task.owner.progress.dismiss();
		// Build title
		final String alerttitle = (task.owner.editIndex == 0) ? 
			"Add location ?" : "Change location ?"; 
		// Reverse geocoding result
		if (task.owner.editIndex == 0) {
			task.owner.pendingAddress = "Do you want to add ";
			
			// An empty name becomes "this place " with its own trailing space so the sentence
			// still reads. A found name is wrapped in double quotes instead.
			if (task.owner.pendingName.equals("")) {
				task.owner.pendingName = "this place ";
			} else {
				task.owner.pendingName = "\"" + task.owner.pendingName + "\"";
			}
			task.owner.pendingAddress += task.owner.pendingName + "to the list of weather locations ?";			
		} else {
			task.owner.pendingAddress = "Do you want change location to ";
			if (task.owner.pendingName.equals("")) {
				task.owner.pendingName = "this place ";
			} else {
				task.owner.pendingName = "\"" + task.owner.pendingName +"\"";
			}
			task.owner.pendingAddress += task.owner.pendingName + " ?"; 			
		}
		// Show dialog
		if (task.owner.dialogBuilder != null) {
			task.owner.dialogBuilder
				.setTitle(alerttitle)
				.setCancelable(false)
				.setMessage(task.owner.pendingAddress)
				.setPositiveButton("Yes", 
						new ConfirmLocationListener(this))
				.setNegativeButton("No",
						new DismissClickListener2(this));
			task.owner.dialog = task.owner.dialogBuilder.create();
			task.owner.dialog.show();
		}
	}
	
}
