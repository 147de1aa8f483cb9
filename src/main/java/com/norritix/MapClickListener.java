/*
 * Map tap handler that copies the tapped point's latitude and longitude into the owner's origin
 * coordinates and starts the add-location flow for that point.
 */
package com.norritix;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {

	final googlemapsv8 owner;
	
	MapClickListener(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMapClick(final LatLng point) {
		// Coordinates from map click, get location
		owner.originLat = point.latitude;
		owner.originLng = point.longitude;
		owner.addLocation();
	}
}
