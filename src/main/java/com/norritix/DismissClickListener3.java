/*
 * Dialog button listener that only cancels the dialog and ignores any exception the cancel throws.
 */
package com.norritix;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
	final preferences owner;

	DismissClickListener3(preferences owner) { this.owner = owner; }

	@Override public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) { }
	}
}
