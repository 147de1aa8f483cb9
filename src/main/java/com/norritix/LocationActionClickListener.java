/*
 * Asks the owning Locations screen to add a new location whenever the attached view is clicked,
 * whichever view it is.
 */
package com.norritix;

import android.view.View;

class LocationActionClickListener
    implements android.view.View.OnClickListener
{

    final Locations locations;

    LocationActionClickListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(View view)
    {
        locations.addLocation();
    }
}
