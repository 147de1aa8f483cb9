/*
 * Guards the refresh-interval list: its first two entries require one of two reward purchases.
 * Without either purchase, the change is rejected, the previously selected entry value is written
 * back, and the unlock flow starts for reward 18. Otherwise the new index is kept in
 * selectedRefreshIndex, which serves as the value to restore on the next rejection.
 */
package com.norritix;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.rentenex.rentenexListPreference;
import com.rentenex.BillingManager;

class RefreshIntervalListener implements Preference.OnPreferenceChangeListener {
	final preferences ctx;

	RefreshIntervalListener(preferences ctx) { this.ctx = ctx; }

	@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
		rentenexListPreference lp = ((rentenexListPreference) ctx.getPreferenceScreen().findPreference("refreshinterval"));
		int index = lp.findIndexOfValue(newValue.toString());

		// Example: choosing index 1 with neither purchase returns false, so the list keeps its old
		// value. Choosing index 2 always passes.
		if (index >= 0 && index < 2) {
			if (!BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(ctx.getBaseContext()), BillingManager.rewardIds[18], 0, BillingManager.rewardIds[14], 0)) {
				// The old value is saved explicitly, not left to the rejected change.
				WeatherHelper.savePreference("refreshinterval", lp.getEntryValues()[ctx.selectedRefreshIndex].toString(), ctx.context);
				ctx.applyUnlock(BillingManager.rewardIds[18]);
				return false;
			}
		}

		ctx.selectedRefreshIndex = index;
		return true;
	}
}
