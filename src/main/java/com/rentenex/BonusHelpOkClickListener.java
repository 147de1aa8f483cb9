/*
 * Handles the OK button: reports onHelpOk and then dismisses, which sends no onHelpClosed. With no
 * listener set, the dialog stays open.
 */
package com.rentenex;

import android.view.View;

class BonusHelpOkClickListener implements View.OnClickListener
{
	final BonusFeaturesHelpDialog dialog;
	
	BonusHelpOkClickListener(BonusFeaturesHelpDialog dialog) { this.dialog = dialog; }
	
	@Override
	public void onClick(View button)
	{
		if (this.dialog.listener!=null)
		{
			this.dialog.listener.onHelpOk(this.dialog);
			this.dialog.dismiss();
		}
	}
}
