/*
 * Copies the current background image settings between the portrait and landscape preference keys,
 * then restarts zoomimage. When the activity's orientation is "portrait", the portrait file, short
 * name and path are copied into the landscape keys. Otherwise the landscape values are copied back
 * into the portrait keys.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class OrientationSwapListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    OrientationSwapListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Any orientation other than "portrait", "landscape" included, takes the else branch.
        // orientation must be non-null here.
        if (zoomImage.orientation.equals("portrait")) {
            WeatherHelper.savePreference("setbackground", "1", zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundlandscape", "1", zoomImage.getBaseContext());
            // Sources are read with an empty default, so a missing source key writes an empty
            // string to its target key.
            WeatherHelper.savePreference("backgroundfilelandscape", WeatherHelper.loadPreference("backgroundfile", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundfileshortlandscape", WeatherHelper.loadPreference("backgroundfileshort", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundpathlandscape", WeatherHelper.loadPreference("backgroundpath", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            // The target orientation's mod flag is set to "0" no matter what it held before.
            WeatherHelper.savePreference("backgroundmodlandscape", "0", zoomImage.getBaseContext());
        }
        else {
            WeatherHelper.savePreference("setbackground", "0", zoomImage.getBaseContext());
            WeatherHelper.savePreference("background", "1", zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundfile", WeatherHelper.loadPreference("backgroundfilelandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundfileshort", WeatherHelper.loadPreference("backgroundfileshortlandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundpath", WeatherHelper.loadPreference("backgroundpathlandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            WeatherHelper.savePreference("backgroundmod", "0", zoomImage.getBaseContext());
        }

        // The current activity is finished and a new zoomimage is started from the base context,
        // so the screen is rebuilt after the preference writes above.
        zoomImage.finish();
        Intent newIntent = new Intent(zoomImage.getBaseContext(), zoomimage.class);
        zoomImage.startActivity(newIntent);
    }
}
