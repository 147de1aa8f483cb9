package com.norritix;

import android.preference.Preference;

class NullableActionClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    NullableActionClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // billingManager may be null; then no sync starts, yet the click is still consumed.
        if (null != this.preferences.billingManager) {
            this.preferences.billingManager.startSync();
        }

        return true;
    }
}
