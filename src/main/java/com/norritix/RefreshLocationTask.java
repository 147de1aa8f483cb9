/*
 * Background job that reverse-geocodes the owner's origin point for the target slot and marks the
 * slot unnamed when no city comes back. It then sets the refreshcode and weatherchange flags
 * before signalling RefreshLocationHandler.
 */
package com.norritix;

import android.os.Handler;

class RefreshLocationTask implements Runnable {
	
	final googlemapsv8 owner;
	private Handler handler;
	
	RefreshLocationTask(googlemapsv8 owner) {
		this.owner = owner;
		handler = new RefreshLocationHandler(this);
	}
	
	@Override
	public void run() {
		// New locations go to the slot after the last one, for example slot 4 with three stored; a
		// non-zero editIndex targets that slot instead.
		int townindex = owner.locationCount + 1;
		if (owner.editIndex != 0) {
			townindex = owner.editIndex;
		}
		// Reverse geocode and get County, State, Country
		final String city = WeatherHelper.reverseGeocode(
				townindex, owner.originLat, owner.originLng,
				owner.getBaseContext());
		// The "?" names and empty state are written only when geocoding returns an empty string.
		if (city.length() == 0) {
			WeatherHelper.savePreference(townindex + "townname",
					"?", owner.getBaseContext());
			WeatherHelper.savePreference(townindex + "ibatown",
					"?", owner.getBaseContext());
			WeatherHelper.savePreference(townindex + "locationstate",
					"", owner.getBaseContext());
		}
		// Set refresh with default values
		WeatherHelper.savePreference("refreshcode", "1",
				owner.getBaseContext());
		// Set location change
		WeatherHelper.savePreference("weatherchange", "1",
				owner.getBaseContext());
		// Signal done
		handler.sendEmptyMessage(0);
	}
}
