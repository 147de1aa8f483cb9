/*
 * Passes the slot number from the clicked view's tag to Locations.onLocationChosen, always with 0
 * as the second argument.
 */
package com.norritix;

import android.view.View;

class LocationTapListener
    implements android.view.View.OnClickListener
{

    final Locations locations;

    LocationTapListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(View view)
    {
        int index = Integer.parseInt(view.getTag().toString());
        locations.onLocationChosen(index, 0);
    }
}
