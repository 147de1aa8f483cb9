/*
 * Opens a colour picker for one colour preference, seeded with that preference's stored value.
 * ColorPickerCallback hands only the colour to storeColorPicked, so before the dialog opens this
 * listener saves the target key under "colorpicker". The listener keeps the key, default and title
 * it was built with, and reuses them on every click.
 */
package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorPickerClickListener implements Preference.OnPreferenceClickListener {
	String key = "";
	String defaultValue = "";
	String title = "";
	final preferences owner;

	public ColorPickerClickListener(preferences owner, String key, String defaultValue, String title)
	{
		this.owner = owner;
		this.key = key;
		this.defaultValue = defaultValue;
		this.title = title;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// The stored value is a decimal integer string. A missing value falls back to
		// defaultValue, and text that does not parse seeds the picker with -1.
		int currentColor = -1;
        final String currentColorText = WeatherHelper.loadPreference(key, defaultValue, owner.getBaseContext());
        try {
        	currentColor = Integer.parseInt(currentColorText);
        } catch (NumberFormatException e2) {
        	currentColor = -1;
        }
        // This must be saved before show(), because the picked colour reaches the owner without
        // any key.
        WeatherHelper.savePreference("colorpicker", key, owner.getBaseContext());

        final AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(owner, currentColor, true, new ColorPickerCallback(this));
    	colorPickerDialog.getDialog().setTitle(title);
    	colorPickerDialog.show();
        return true;
	}
}
