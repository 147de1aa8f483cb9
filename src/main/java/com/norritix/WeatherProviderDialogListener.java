/*
 * Stores the weather provider chosen for the slot in locations.menuSlot under the slot number
 * followed by "weatherproviderloc". It then sets "weatherchange" to "1" and refreshes the location
 * list.
 */
package com.norritix;

import android.content.DialogInterface;

class WeatherProviderDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final Locations locations;

    WeatherProviderDialogListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Items 0, 1 and 2 select "YR.no", "OpenWeatherMap" and "NOAA", and any other index
        // changes nothing. For example, menuSlot 3 with item 1 saves "OpenWeatherMap" under
        // "3weatherproviderloc".
        switch(i)
        {
        default:
            break;

        case 0:
            WeatherHelper.savePreference(locations.menuSlot + "weatherproviderloc", "YR.no", locations.getBaseContext());
            WeatherHelper.savePreference("weatherchange", "1", locations.context);
            locations.refreshLocations();
            break;

        case 1:
            WeatherHelper.savePreference(locations.menuSlot + "weatherproviderloc", "OpenWeatherMap", locations.getBaseContext());
            WeatherHelper.savePreference("weatherchange", "1", locations.context);
            locations.refreshLocations();
            break;

        case 2:
            WeatherHelper.savePreference(locations.menuSlot + "weatherproviderloc", "NOAA", locations.getBaseContext());
            WeatherHelper.savePreference("weatherchange", "1", locations.context);
            locations.refreshLocations();
            break;
        }
    }
}
