/*
 * Runs whenever the error dialog is cancelled, either by the back key or by button 1 through
 * cancel(), and calls onDismiss when a listener is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class UnlockCancelListener2 implements DialogInterface.OnCancelListener
{
	final UnlockErrorDialog dialog;
	
	UnlockCancelListener2(UnlockErrorDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface d)
	{
		if (dialog.listener != null)
		{
			dialog.listener.onDismiss(dialog);
		}
	}
}
