/*
 * Whether the hint dialog finishes or is cancelled, the same dismiss call is made on the Locations
 * field zp.
 */
package com.norritix;

class LocationsRefreshListener implements HintDialogListener {
    final Locations locations;

    LocationsRefreshListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onFinished(HintDialog hintdialog)
    {
        locations.zp.dismiss();
    }

    @Override
    public void onCancelled(HintDialog hintdialog)
    {
        locations.zp.dismiss();
    }
}
