package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Each click reads "advoutlinecolor7" and seeds the dialog with it; the result goes back through
 * AdvOutlineColor7PickListener.
 */
class AdvOutlineColor7ClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    AdvOutlineColor7ClickListener (preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //load current color
        String color = WeatherHelper.loadPreference("advoutlinecolor7", "-5592406", preferences.getBaseContext());

        // A stored value Integer.parseInt rejects, such as "abc", leaves -1 here, not the load
        // default.
        int tempcolor = -1;
        try {
            tempcolor = Integer.parseInt(color);
        } catch (NumberFormatException localNumberFormatException) {
        }

        //remember which preference the color picker edits
        WeatherHelper.savePreference("colorpicker", "advoutlinecolor7", preferences.getBaseContext());

        // "colorpicker" is written before this because the pick listener gives onColorPicked only
        // the int.
        AmbilWarnaDialog positiondialog = new AmbilWarnaDialog(preferences.context, tempcolor, new AdvOutlineColor7PickListener(this));
        positiondialog.show();
        return true;
    }
}
