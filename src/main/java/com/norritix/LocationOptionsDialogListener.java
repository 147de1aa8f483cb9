/*
 * Acts on the choice made in a location's options dialog for the slot held in locations.menuSlot.
 * Items 0 to 5 check the device location, edit the slot, open a map, toggle its notification, pick
 * its weather provider, or confirm its deletion.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class LocationOptionsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final Locations locations;

    LocationOptionsDialogListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A slot of 0 or below ignores every choice, and item indexes outside 0 to 5 do nothing.
        if(locations.menuSlot > 0)
            switch(i)
            {
            default:
                break;

            case 0:
                locations.checkMyLocation();
                break;

            case 1:
                locations.openLocationDialog(locations.menuSlot, false);
                break;

            case 2:
                Intent mapIntent = null;
                // The slot is saved under "mapslocation" before the map screen starts.
                WeatherHelper.savePreference("mapslocation", "" + locations.menuSlot, locations.context);
                // fall back to an error screen when Google Maps is not available
                try{
                        // Class.forName throws when the Google Maps classes are absent, which
                        // sends the user to the error activity instead. A NoClassDefFoundError
                        // while building the map intent leads to the same screen.
                        Class.forName("com.google.android.gms.maps.GoogleMap");
                	    try {
                            mapIntent = new Intent(locations.context, googlemapsv8.class);
                        }catch(NoClassDefFoundError e){
                        	mapIntent = new Intent(locations.context, googlemapserror.class);
                        }
                   }catch(Exception e){
                    mapIntent = new Intent(locations.context, googlemapserror.class);
                }
                if (mapIntent != null) {
                	locations.startActivity(mapIntent);
                }
                break;

            case 3:
                locations.toggleNotification(locations.menuSlot);
                break;

            case 4:
                locations.showProviderDialog(locations.menuSlot);
                break;

            case 5:
                locations.confirmDelete(locations.menuSlot);
                break;
            }
    }
}
