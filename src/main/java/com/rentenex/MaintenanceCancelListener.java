/*
 * Runs when the maintenance dialog is cancelled, such as by the back key, and forwards that to the
 * listener's onCancel when one is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class MaintenanceCancelListener implements DialogInterface.OnCancelListener
{
	final MaintenanceDialog dialog;
	
	MaintenanceCancelListener(MaintenanceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d)
	{
		if (dialog.listener != null) dialog.listener.onCancel(dialog);
	}
}
