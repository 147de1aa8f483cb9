/*
 * On click, passes the reward id at index 16 of rewardIds to the fragment's applyValue and reports
 * the click as handled.
 */
package com.norritix;

import android.preference.Preference;

import com.rentenex.BillingManager;

class UnlockClickListener implements Preference.OnPreferenceClickListener {
	final private ClockPreferenceFragment owner;

	protected UnlockClickListener(ClockPreferenceFragment creator) {
		owner = creator;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.applyValue(BillingManager.rewardIds[16]);
		return true;
	}
}
