/*
 * Copies the checkbox state of BonusFeaturesHelpDialog into the "bonusfeaturesshowhint"
 * preference, using the dialog's context: "1" when checked and an empty string when cleared. The
 * dialog compares with "1", so it treats the empty string as off.
 */
package com.rentenex;

import android.widget.CompoundButton;

class BonusFeaturesCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final BonusFeaturesHelpDialog dialog;
	
	BonusFeaturesCheckListener(BonusFeaturesHelpDialog dialog) { this.dialog = dialog; }

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		if (checked) BillingManager.setPref("bonusfeaturesshowhint", "1", this.dialog.context);
		else BillingManager.setPref("bonusfeaturesshowhint", "", this.dialog.context);
	}
}
