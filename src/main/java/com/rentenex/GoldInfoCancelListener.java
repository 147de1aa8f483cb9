/*
 * Reports a cancel of GoldInfoDialog, such as the back key, as onInfoClosed; nothing happens if no
 * listener is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class GoldInfoCancelListener implements DialogInterface.OnCancelListener
{
	final GoldInfoDialog dialog;

	GoldInfoCancelListener(GoldInfoDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCancel(DialogInterface arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onInfoClosed(this.dialog);
	}
}
