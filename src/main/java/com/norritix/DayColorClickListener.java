/*
 * Opens an AmbilWarnaDialog for the "daycolor" preference, preset to the stored colour int, and
 * routes an OK pick through DayColorPickListener to the activity's onColorPicked.
 */
package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class DayColorClickListener implements Preference.OnPreferenceClickListener {
	
	final preferences activity;
	
	DayColorClickListener(preferences paramPreferences)
	{
		this.activity = paramPreferences;
	}
	
	@Override
	public boolean onPreferenceClick(Preference paramPreference)
	{
		
		String colorinfo = WeatherHelper.loadPreference("daycolor","-1",activity.getBaseContext());
    	int etf = -1; // show white as default color
		try { etf = Integer.parseInt(colorinfo); } catch (NumberFormatException e) { }
		// Records which key the dialog edits before it opens, because onColorPicked receives only
		// the colour int.
		WeatherHelper.savePreference("colorpicker", "daycolor", activity.getBaseContext());
        
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity.context, etf,
                new DayColorPickListener(this));
        dialog.show();
        
		return true;
	}
}
