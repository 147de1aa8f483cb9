/*
 * Reports a cancel of UnlockDialog, such as the back key, as onUnlockClosed. The button paths
 * dismiss instead and never reach it.
 */
package com.rentenex;

import android.content.DialogInterface;

class UnlockCancelListener implements DialogInterface.OnCancelListener
{
	final UnlockDialog dialog;

	UnlockCancelListener(UnlockDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCancel(DialogInterface arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onUnlockClosed(this.dialog);
	}
}
