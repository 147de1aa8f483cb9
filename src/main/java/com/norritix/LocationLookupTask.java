/*
 * Background job that reverse-geocodes the owner's originLat and originLng into pendingName, then
 * signals an AddLocationHandler that builds the confirmation dialog from that name.
 */
package com.norritix;

import android.os.Handler;

class LocationLookupTask implements Runnable {

	final googlemapsv8 owner;
	private Handler handler;

	LocationLookupTask(googlemapsv8 owner) {
		this.owner = owner;
		handler = new AddLocationHandler(this);
	}

	@Override
	public void run() {
		// Reverse geocode
		owner.pendingName = WeatherHelper.reverseGeocode(0,
				owner.originLat, owner.originLng, owner.getBaseContext());
		// Show result
		handler.sendEmptyMessage(0);
	}

}
