/*
 * Closes the owner's progress dialog and places a custom-icon marker for each loaded location that
 * has a bitmap. It then centres the camera on the slot saved under mapslocation and finally shows
 * the tip. Markers and camera moves need both at least one location and a map; the tip is shown
 * either way.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class MapMarkersHandler extends Handler {

	final googlemapsv8 owner;
	
	MapMarkersHandler(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Slot 1 is used when the saved preference does not parse as a number.
		int townindex = 1;
		// Dismiss the map modal
		if (owner.progress != null) {
			owner.progress.dismiss();
		}
		// Loaded locations from preferences
		if ((owner.locationCount > 0) && (owner.map != null)) {				
			// Loop over all loaded locations
			for (int i = owner.locationCount; i >= 1; i -= 1) {
				if (owner.loaded[i]) {
					// Display by custom markers
					final LatLng marker = new LatLng(owner.latitudes[i] / 1e6f, owner.longitudes[i] / 1e6f); 
					if (owner.townBitmaps[i] != null) {
						owner.map.addMarker(new MarkerOptions()
	                		.position(marker)
	                		.title("A")
	                		.snippet("A")
	                		.icon(BitmapDescriptorFactory.fromBitmap(owner.townBitmaps[i]))
	                		);
					}
				}
			}
			// Check for last selected location to display
			try {
				townindex = Integer.parseInt(WeatherHelper
						.loadPreference("mapslocation", "1", owner.getBaseContext()));
			} catch (NumberFormatException e) {}
			// Reset location
			WeatherHelper.savePreference("mapslocation", "1",owner.getBaseContext());
			if (owner.loaded[townindex]) {
				final LatLng place = new LatLng(owner.latitudes[townindex] / 1e6f,
						owner.longitudes[townindex] / 1e6f);
				// Jumps straight to zoom 15 on the place, then animates out to zoom 10 over 1000
				// ms.
				owner.map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
				owner.map.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);
			}
		}
		// Show tip
		owner.showTip();
	}
	
}
