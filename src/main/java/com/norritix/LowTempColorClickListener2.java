package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class LowTempColorClickListener2 implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    LowTempColorClickListener2 (preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //load current color
        String color = WeatherHelper.loadPreference("wlowtempcolor", "-5592406", preferences.getBaseContext());

        // Same as the load default, so an unparseable stored value seeds the same int as a missing
        // one.
        int tempcolor = -5592406;
        try {
            tempcolor = Integer.parseInt(color);
        } catch (NumberFormatException localNumberFormatException) {
        }

        //remember which preference the color picker edits
        WeatherHelper.savePreference("colorpicker", "wlowtempcolor", preferences.getBaseContext());

        // "colorpicker" is written before this because the pick listener gives onColorPicked only
        // the int.
        AmbilWarnaDialog positiondialog = new AmbilWarnaDialog(preferences.context, tempcolor, new LowTempColorPickListener2(this));
        positiondialog.show();
        return true;
    }
}
