/*
 * Reports a cancel of GoogleWalletHelpDialog, such as the back key, as onWalletClosed; with a null
 * listener it does nothing.
 */
package com.rentenex;

import android.content.DialogInterface;

class GoogleWalletCancelListener implements DialogInterface.OnCancelListener
{
	final GoogleWalletHelpDialog dialog;

	GoogleWalletCancelListener(GoogleWalletHelpDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCancel(DialogInterface arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onWalletClosed(this.dialog);
	}
}
