/*
 * Opens an AmbilWarnaDialog for the "fontcolor2" preference and routes an OK pick through
 * FontColor2PickListener to onColorPicked; -5592406 is both the stored default and the fallback.
 */
package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class FontColor2ClickListener implements Preference.OnPreferenceClickListener {
	
	final preferences activity;
	
	FontColor2ClickListener(preferences paramPreferences)
	{
		this.activity = paramPreferences;
	}
	
	@Override
	public boolean onPreferenceClick(Preference paramPreference)
	{
		
		String colorinfo = WeatherHelper.loadPreference("fontcolor2","-5592406",activity.getBaseContext());
    	int etf = -5592406; // show gray as default color
		try { etf = Integer.parseInt(colorinfo); } catch (NumberFormatException e) { }
		
		// Records which key the dialog edits before it opens, because onColorPicked receives only
		// the colour int.
		WeatherHelper.savePreference("colorpicker", "fontcolor2", activity.getBaseContext());  	
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity.context, etf,
                new FontColor2PickListener(this)); 
        dialog.show();
        
		return true;
	}
}
