/*
 * On a preference click, writes 1 under the setbackground key, then starts the setbackground
 * activity.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class SetBackground1ClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    SetBackground1ClickListener (preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //select background 1 for the setbackground screen
        WeatherHelper.savePreference("setbackground", "1", preferences.getBaseContext());
        // The key is written before the launch; preferences is left open, so back from
        // setbackground returns to it.
        Intent backintent = new Intent(preferences, setbackground.class);
        preferences.startActivity(backintent);
        return true;
    }
}
