/*
 * Background job that blanks the stored latitude and longitude of slot 99. It then passes slot 99
 * and the owner's searchText to TimeZoneHelper.lookupCoordinates and posts an empty message to a
 * SearchResultHandler.
 */
package com.norritix;

import android.os.Handler;

class ClearLocationTask implements Runnable {
	
	final googlemapsv8 owner;
	private Handler handler;
	
	ClearLocationTask(googlemapsv8 owner) {
		this.owner = owner;
		// The handler is created in the constructor, so it delivers on the constructing thread's
		// looper, not on the thread that runs run().
		handler = new SearchResultHandler(this);
	}
	
	@Override
	public void run() {
		// Clear search location
		WeatherHelper.savePreference("99latitude", "",
				owner.getBaseContext());
		WeatherHelper.savePreference("99longitude", "",
				owner.getBaseContext());
		TimeZoneHelper.lookupCoordinates(99, owner.searchText, owner.getBaseContext());
		handler.sendEmptyMessage(0);
	}
}
