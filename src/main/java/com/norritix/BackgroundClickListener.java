/*
 * On click, builds a FlipBackDialog for the fragment's activity with a BackgroundChooserAdapter,
 * stores it as the fragment's backgroundChooser and shows it, returning true to mark the click
 * handled.
 */
package com.norritix;

import android.preference.Preference;

class BackgroundClickListener implements Preference.OnPreferenceClickListener {
	final private ClockPreferenceFragment owner;

	protected BackgroundClickListener(ClockPreferenceFragment creator) {
		owner = creator;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		BackgroundChooserAdapter adapter = new BackgroundChooserAdapter(this);
		owner.backgroundChooser = new FlipBackDialog(owner.activity, adapter);
		owner.backgroundChooser.show();
		return true;
	}
}
