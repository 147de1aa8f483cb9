/*
 * Saves iconpacks as the active themes tab, opens the themes activity and closes the preferences
 * activity.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class ThemesIconPacksClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    ThemesIconPacksClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //set icon packs active tab
        WeatherHelper.savePreference("themesactivetab", "iconpacks", preferences.context);

        // Writes the tab before starting themes, in the same order as the charts listener; only
        // the stored tab value differs.
        Intent themes_activity = new Intent(preferences, themes.class);
        preferences.startActivity(themes_activity);
        preferences.finish();

        return true;
    }
}
