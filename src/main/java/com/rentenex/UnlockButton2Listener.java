/*
 * Button 2 tap: only when a listener is set, calls onDismiss and then dismisses the dialog; with
 * no listener the tap does nothing.
 */
package com.rentenex;

import android.view.View;

class UnlockButton2Listener implements View.OnClickListener
{
	final UnlockErrorDialog dialog;
	
	UnlockButton2Listener(UnlockErrorDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if (dialog.listener != null)
		{
			dialog.listener.onDismiss(dialog);
			dialog.dismiss();
		}
	}
}
