/*
 * Dialog button handler that dismisses the dialog and swallows any exception dismiss throws; the
 * owner is unused.
 */
package com.norritix;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final googlemapsv8 owner;
	
	DismissDialogListener(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		try { dialog.dismiss(); } catch (Exception e) {}
	}

}
