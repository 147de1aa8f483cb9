package com.norritix;

import android.preference.Preference;

class LaunchDialogClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    LaunchDialogClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // The callback keeps this listener as its owner; its result handler does nothing.
        DialogCallbackListener callback = new DialogCallbackListener(this);

        // languageStrings is read at click time, so changes made before a click show up in the
        // next dialog.
        new LanguageDialog(
                preferences.context,
                callback,
                preferences.languageStrings).show();

        return true;
    }
}
