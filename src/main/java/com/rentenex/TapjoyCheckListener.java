/*
 * Persists the help checkbox in the tapjoyshowhint preference through BillingManager.setPref with
 * the dialog's context. Checked stores "1" and unchecked stores an empty string.
 */
package com.rentenex;

class TapjoyCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final TapjoyHelpDialog owner;

	TapjoyCheckListener(TapjoyHelpDialog owner) { this.owner = owner; }

	@Override
	public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			com.rentenex.BillingManager.setPref("tapjoyshowhint","1", owner.context);
		} else {
			com.rentenex.BillingManager.setPref("tapjoyshowhint","", owner.context);
		}
	}
}
