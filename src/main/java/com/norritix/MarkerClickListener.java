/*
 * Marker tap handler for the searched point. When the search marker is shown and neither search
 * coordinate is -999, it adds that point as a location.
 */
package com.norritix;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	
	final googlemapsv8 owner;
	
	MarkerClickListener(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Only when marker is shown
		if ((owner.markerShown) && (owner.searchLat != -999) && (owner.searchLng != -999)) {
			owner.originLat = owner.searchLat;
			owner.originLng = owner.searchLng;
			owner.addLocation();
		}						
		// Returning true consumes the click, so the map's default marker behaviour does not run.
		return true;
	}
}
