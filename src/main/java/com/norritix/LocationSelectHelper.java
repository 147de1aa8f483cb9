package com.norritix;

// Dialog listener of the location selection screen; it adds no behavior.
class LocationSelectHelper implements DialogListener {
    final Locationselect locationSelect;

    LocationSelectHelper(Locationselect parent) {
        this.locationSelect = parent;
    }

}
