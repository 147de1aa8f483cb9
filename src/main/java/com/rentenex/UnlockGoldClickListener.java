/*
 * Tapping goldiconlayout reports onUnlockGold and then dismisses the dialog, whether or not a
 * listener is set.
 */
package com.rentenex;

import android.view.View;

class UnlockGoldClickListener implements View.OnClickListener
{
	final UnlockDialog dialog;

	UnlockGoldClickListener(UnlockDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View arg0)
	{
		if (this.dialog.listener!=null ) this.dialog.listener.onUnlockGold(this.dialog);
		this.dialog.dismiss();
	}
}
