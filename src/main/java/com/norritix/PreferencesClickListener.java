package com.norritix;

import android.preference.Preference;

class PreferencesClickListener implements Preference.OnPreferenceClickListener {
	
	final preferences activity;
	
	PreferencesClickListener(preferences paramPreferences)
	{
		this.activity = paramPreferences;
	}
	
	@Override
	public boolean onPreferenceClick(Preference paramPreference)
	{	
		// The dialog uses the activity's context and languageStrings. Returning true marks the click
		// as handled.
		DialogCallback localAppListCallback = new DialogCallback(this);
        new AppListDialog(this.activity.context, localAppListCallback, this.activity.languageStrings).show();			
        return true;
	}
	
}
