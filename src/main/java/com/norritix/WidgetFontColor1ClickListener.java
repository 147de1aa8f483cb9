package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class WidgetFontColor1ClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    WidgetFontColor1ClickListener (preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //load current color
        String color = WeatherHelper.loadPreference("wfontcolor1", "-1", preferences.getBaseContext());

        // Same as the load default, so a missing value and an unparseable one both seed -1.
        int tempcolor = -1;
        try {
            tempcolor = Integer.parseInt(color);
        } catch (NumberFormatException localNumberFormatException) {
        }

        //remember which preference the color picker edits
        WeatherHelper.savePreference("colorpicker", "wfontcolor1", preferences.getBaseContext());

        // "colorpicker" is written before this because the pick listener gives onColorPicked only
        // the int.
        AmbilWarnaDialog positiondialog = new AmbilWarnaDialog(preferences.context, tempcolor, new WidgetFontColor1PickListener(this));
        positiondialog.show();
        return true;
    }
}
