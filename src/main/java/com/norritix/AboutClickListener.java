/*
 * Opens the about activity on a preference click and closes the preferences activity.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class AboutClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    AboutClickListener (preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //open the about screen and close the preferences
        Intent backintent = new Intent(preferences, about.class);
        preferences.startActivity(backintent);
        // finish removes preferences from the back stack, so back from the about screen skips it.
        preferences.finish();
        return true;
    }
}
