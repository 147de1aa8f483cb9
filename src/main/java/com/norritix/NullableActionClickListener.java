package com.norritix;

import android.preference.Preference;

class NullableActionClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    NullableActionClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // hintDialog may be null; then no page change happens, yet the click is still consumed.
        if (null != this.preferences.hintDialog) {
            this.preferences.hintDialog.nextPage();
        }

        return true;
    }
}
