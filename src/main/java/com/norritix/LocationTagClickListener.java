/*
 * Opens the item menu for the slot number held in the clicked view's tag; a tag that is not an
 * integer throws NumberFormatException.
 */
package com.norritix;

import android.view.View;

class LocationTagClickListener
    implements android.view.View.OnClickListener
{

    final Locations locations;

    LocationTagClickListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(View view)
    {
        locations.showItemMenu(Integer.parseInt(view.getTag().toString()));
    }
}
