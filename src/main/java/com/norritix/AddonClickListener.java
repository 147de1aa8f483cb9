package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store listing of the Flip Clock designer add-on, the package that
 * WeatherHelper.isSecondOptionalAppInstalled looks for.
 */
class AddonClickListener implements Preference.OnPreferenceClickListener {
	final ClockPreferenceFragment fragment;

	AddonClickListener(ClockPreferenceFragment fragment) { this.fragment = fragment; }

	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norritix.flipclockdesigner"));
		fragment.activity.startActivity(intent);
		return true;
	}
}
