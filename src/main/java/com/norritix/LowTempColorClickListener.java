/*
 * Opens an AmbilWarnaDialog for the "lowtempcolor" preference, preset to the stored colour int,
 * and routes an OK pick through LowTempColorPickListener to onColorPicked.
 */
package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class LowTempColorClickListener implements Preference.OnPreferenceClickListener {
	
	final preferences activity;
	
	LowTempColorClickListener(preferences paramPreferences)
	{
		this.activity = paramPreferences;
	}
	
	@Override
	public boolean onPreferenceClick(Preference paramPreference)
	{
		
		String colorinfo = WeatherHelper.loadPreference("lowtempcolor","-5592406",activity.getBaseContext());
    	int etf = -1; // show white as default color
		// When no value is stored, the default "-5592406" parses and is used. Only a stored string
		// that does not parse leaves the -1.
		try { etf = Integer.parseInt(colorinfo); } catch (NumberFormatException e) { }
    	
		WeatherHelper.savePreference("colorpicker", "lowtempcolor", activity.getBaseContext());
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity.context, etf,
                new LowTempColorPickListener(this));
        dialog.show();
        
		return true;
	}
}
