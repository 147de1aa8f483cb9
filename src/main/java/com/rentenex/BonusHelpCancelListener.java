/*
 * Forwards a cancel of the bonus-features dialog, such as the back key, to its listener as
 * onHelpClosed; with a null listener it does nothing.
 */
package com.rentenex;

import android.content.DialogInterface;

class BonusHelpCancelListener implements DialogInterface.OnCancelListener
{
	final BonusFeaturesHelpDialog dialog;
	
	BonusHelpCancelListener(BonusFeaturesHelpDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCancel(DialogInterface arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onHelpClosed(this.dialog);
	}
}
