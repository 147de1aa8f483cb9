/*
 * On click, builds a FlipThemeDialog with a ThemeChooserAdapter, stores it as the fragment's
 * themeChooser and shows it, returning true to mark the click handled.
 */
package com.norritix;

import android.preference.Preference;

class ThemeClickListener implements Preference.OnPreferenceClickListener {
	final private ClockPreferenceFragment owner;

	protected ThemeClickListener(ClockPreferenceFragment creator) {
		owner = creator;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ThemeChooserAdapter adapter = new ThemeChooserAdapter(this);
		owner.themeChooser = new FlipThemeDialog(owner.activity, adapter);
		owner.themeChooser.show();
		return true;
	}
}
