/*
 * Handles button1 of UnlockDialog: reports onUnlockPrimary, then dismisses without a cancel
 * report.
 */
package com.rentenex;

import android.view.View;

class UnlockConfirmClickListener implements View.OnClickListener
{
	final UnlockDialog dialog;

	UnlockConfirmClickListener(UnlockDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onUnlockPrimary(this.dialog);
		this.dialog.dismiss();
	}
}
