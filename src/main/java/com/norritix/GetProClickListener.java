/*
 * Preference click handler that opens the store listing of the PRO package named in
 * WeatherService, through a market view intent.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class GetProClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	GetProClickListener(preferences ctx) { this.ctx = ctx; }

	/**
	 * Opens the store listing of the PRO edition.
	 */
	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WeatherService.proPackageName));
		ctx.startActivity(intent);
		// Returning true tells the preference framework that the click was handled, so nothing
		// else runs for it.
		return true;
	}
}
