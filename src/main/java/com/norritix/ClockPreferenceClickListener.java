/*
 * Opens the clock preferences activity when clicked and consumes the click; the preferences screen
 * is not finished and stays underneath.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class ClockPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	ClockPreferenceClickListener(preferences ctx) { this.ctx = ctx; }

	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(ctx, preferenceclock.class);
		ctx.startActivity(intent);
		return true;
	}
}
