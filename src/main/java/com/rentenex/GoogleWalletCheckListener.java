/*
 * Saves the help dialog's checkbox into "googlewalletshowhint": "1" when checked and an empty
 * string when cleared. Readers that compare with "1" treat the empty string as off.
 */
package com.rentenex;

import android.widget.CompoundButton;

class GoogleWalletCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final GoogleWalletHelpDialog dialog;

	GoogleWalletCheckListener(GoogleWalletHelpDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		if (checked) BillingManager.setPref("googlewalletshowhint", "1", this.dialog.context);
		else BillingManager.setPref("googlewalletshowhint", "", this.dialog.context);
	}
}
