/*
 * Dialog button handler that closes the dialog and clears the activity's dialogShowing flag.
 */
package com.norritix;

import android.content.DialogInterface;

class NorriTixCancelListener implements DialogInterface.OnClickListener
{
	final NorriTixActivity norriTixActivity;

	NorriTixCancelListener(NorriTixActivity cwa) {
		norriTixActivity = cwa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception from cancel() is swallowed, so the flag below is still cleared.
		try
		{
			dialog.cancel();
		}
		catch (Exception ex)
		{
		}

		norriTixActivity.dialogShowing = false;
	}
}
