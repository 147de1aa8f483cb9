/*
 * Upload dialog button that cancels the dialog and ignores any exception; it leaves the upload
 * screen's state untouched.
 */
package com.norritix;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener
{
	final uploadtheme uploadTheme;

	UploadCancelListener(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			dialog.cancel();
		}
		catch (Exception ex)
		{
		}
	}
}
