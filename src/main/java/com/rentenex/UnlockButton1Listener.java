/*
 * Button 1 tap: calls onRetry when a listener is set, then cancels the dialog. That cancel runs
 * UnlockCancelListener2, so onDismiss follows.
 */
package com.rentenex;

import android.view.View;

class UnlockButton1Listener implements View.OnClickListener
{
	final UnlockErrorDialog dialog;
	
	UnlockButton1Listener(UnlockErrorDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if (dialog.listener != null)
		{
			dialog.listener.onRetry(dialog);
		}
		dialog.cancel();
	}
}
