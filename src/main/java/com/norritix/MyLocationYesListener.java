/*
 * Confirm handler that writes preference changes, then has the Locations parent reload its list.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Turns off "mylocation" mode in preferences, flags the change and
// refreshes the list.
class MyLocationYesListener implements DialogInterface.OnClickListener {
    final Locations locations;

    MyLocationYesListener(Locations parent) {
        this.locations = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.locations.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mylocation", false);
        // commit writes synchronously, so mylocation is stored before refreshLocations runs below.
        editor.commit();

        // These two flags are stored as the string "1" through WeatherHelper, not as booleans like
        // mylocation.
        WeatherHelper.savePreference("nogpsflag", "1", this.locations.context);
        WeatherHelper.savePreference("weatherchange", "1", this.locations.context);
        this.locations.refreshLocations();
    }

}
