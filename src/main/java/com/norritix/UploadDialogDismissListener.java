/*
 * Closes the result dialog, ignoring any exception, and finishes the upload screen only when
 * errorCode is 0, so after an error the form stays open.
 */
package com.norritix;

import android.content.DialogInterface;

class UploadDialogDismissListener implements DialogInterface.OnClickListener
{
	final uploadtheme uploadTheme;

	UploadDialogDismissListener(uploadtheme ut) {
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

		if (uploadTheme.errorCode == 0)
			uploadTheme.finish();
	}
}
