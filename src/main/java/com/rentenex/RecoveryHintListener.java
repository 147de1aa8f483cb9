/*
 * Persists a checkbox state in the recoveryshowhint preference through BillingManager.setPref with
 * the dialog's context. Checked stores "1" and unchecked stores an empty string.
 */
package com.rentenex;

class RecoveryHintListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final RecoveryDialog owner;

	RecoveryHintListener(RecoveryDialog owner) { this.owner = owner; }

	@Override
	public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			com.rentenex.BillingManager.setPref("recoveryshowhint","1", owner.context);
		} else {
			com.rentenex.BillingManager.setPref("recoveryshowhint","", owner.context);
		}
	}
}
