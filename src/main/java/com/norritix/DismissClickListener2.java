/*
 * Dialog button handler that only dismisses the dialog; the stored AddLocationHandler is not used
 * here.
 */
package com.norritix;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	
	final AddLocationHandler handler;
	
	DismissClickListener2(AddLocationHandler handler) {
		this.handler = handler;
	}

	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
