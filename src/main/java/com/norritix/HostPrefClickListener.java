/*
 * Preference click handler that calls showAddonHelp on the given ClockPreferenceFragment and
 * returns true, which marks the click as handled.
 */
package com.norritix;

import android.preference.Preference;

class HostPrefClickListener implements Preference.OnPreferenceClickListener {

	final ClockPreferenceFragment fragment;
	
	HostPrefClickListener(ClockPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		fragment.showAddonHelp();
        return true;
	}
}
