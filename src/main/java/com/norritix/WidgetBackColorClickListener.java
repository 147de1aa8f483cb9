package com.norritix;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class WidgetBackColorClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    WidgetBackColorClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //load current color
        String colorString = WeatherHelper.loadPreference("widgetback2", "939524096", preferences.getBaseContext());
        // A missing value gives the default the summary shows; an unparseable one gives -1.
        int color = -1;

        try {
            color = Integer.parseInt(colorString);
        } catch (NumberFormatException localNumberFormatException) {
        }

        // Recorded before the dialog is built, even though the result comes back through
        // storeColorPicked, not onColorPicked.
        WeatherHelper.savePreference("colorpicker", "widgetback2", preferences.getBaseContext());

        // Takes the activity itself as context, unlike the other color dialogs, which take
        // preferences.context.
        AmbilWarnaDialog colorPickerDialog
                = new AmbilWarnaDialog(
                preferences,
                color,
                true,
                new WidgetBackColorPickListener(this));

        colorPickerDialog.getDialog().setTitle("Select new widget background color");

        // Returning true marks the click handled.
        colorPickerDialog.show();
        return true;
    }
}
