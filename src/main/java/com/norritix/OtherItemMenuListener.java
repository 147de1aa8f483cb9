package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

// Handles a choice from the menu of the selected location. Nothing happens
// while no location is selected.
class OtherItemMenuListener implements DialogInterface.OnClickListener {
    final Locations locations;

    OtherItemMenuListener(Locations parent) {
        this.locations = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.locations.menuSlot <= 0) {
            return;
        }

        switch (which) {
            case 0:
                this.locations.openLocationDialog(this.locations.menuSlot, false);
                break;

            case 1:
                WeatherHelper.savePreference("mapslocation", this.locations.menuSlot
                        + "", this.locations.context);

                Intent mapIntent;
                try {
                    Class.forName("com.google.android.gms.maps.GoogleMap");
                    try {
                        // Google Maps SDK is available on this device
                        mapIntent = new Intent(this.locations.context, googlemapsv8.class);
                    } catch (NoClassDefFoundError cnfe) {
                        // SDK class found but failed to load, fall back
                        mapIntent = new Intent(this.locations.context, googlemapserror.class);
                    }
                } catch (Exception x) {
                    // No SDK on the current device -> show the error activity
                    mapIntent = new Intent(this.locations.context, googlemapserror.class);
                }
                if (mapIntent != null) this.locations.startActivity(mapIntent);

                break;
            case 2:
                this.locations.toggleNotification(this.locations.menuSlot);

                break;
            case 3:
                this.locations.showProviderDialog(this.locations.menuSlot);

                break;
            case 4:
                this.locations.confirmDelete(this.locations.menuSlot);

                break;
            case 5:
                this.locations.confirmDelete(this.locations.menuSlot);

                break;
            default:
                return;
        }
    }

}
