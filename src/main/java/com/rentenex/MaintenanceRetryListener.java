/*
 * Retry button handler: calls onRetry when a listener is set, then dismisses the dialog without
 * triggering onCancel.
 */
package com.rentenex;

import android.view.View;

class MaintenanceRetryListener implements View.OnClickListener
{
	final MaintenanceDialog dialog;
	
	MaintenanceRetryListener(MaintenanceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.listener != null) dialog.listener.onRetry(dialog);
		dialog.dismiss();
	}
}
