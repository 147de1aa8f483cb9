/*
 * Button counterpart of MarkerClickListener: with the search marker shown and neither search
 * coordinate equal to -999, it adds the searched point as a location.
 */
package com.norritix;

import android.view.View;

class UseCurrentLocationListener implements View.OnClickListener {

	final googlemapsv8 owner;
	
	UseCurrentLocationListener(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	public void onClick(final View v) {
		// Only when marker is shown
		if ((owner.markerShown) && (owner.searchLat != -999) && (owner.searchLng != -999)) {
			owner.originLat = owner.searchLat;
			owner.originLng = owner.searchLng;
			owner.addLocation();
		}
	}	
}
