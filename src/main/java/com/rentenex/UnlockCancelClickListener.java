/*
 * Handles button2 of UnlockDialog: reports onUnlockSecondary and dismisses, which does not trigger
 * onUnlockClosed.
 */
package com.rentenex;

import android.view.View;

class UnlockCancelClickListener implements View.OnClickListener
{
	final UnlockDialog dialog;

	UnlockCancelClickListener(UnlockDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onUnlockSecondary(this.dialog);
		this.dialog.dismiss();
	}
}
