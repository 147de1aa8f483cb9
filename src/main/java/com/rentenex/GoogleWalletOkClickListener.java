/*
 * Handles button1 of the wallet help dialog: reports onWalletOk and then dismisses, so no
 * onWalletClosed follows. It dismisses even when no listener is set.
 */
package com.rentenex;

import android.view.View;

class GoogleWalletOkClickListener implements View.OnClickListener
{
	final GoogleWalletHelpDialog dialog;

	GoogleWalletOkClickListener(GoogleWalletHelpDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onWalletOk(this.dialog);
		this.dialog.dismiss();
	}
}
