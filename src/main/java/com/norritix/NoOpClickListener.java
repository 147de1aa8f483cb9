/*
 * Marks preference clicks as handled without doing anything else; returning true tells the
 * preference framework the click was dealt with.
 */
package com.norritix;

import android.preference.Preference;

class NoOpClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    NoOpClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // the click is consumed without further action
        return true;
    }

}
