package com.norritix;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class WeatherLocationListener implements LocationListener {

	final WeatherService service;
	
	/**
	 * Starts the service with an empty fix from the given provider and locationEnabled cleared.
	 */
	public WeatherLocationListener(WeatherService service, String locationProvider) {
		this.service=service;
		this.service.lastLocation=new Location(locationProvider);
		this.service.locationEnabled=false;
	}
	
    @Override
    public void onLocationChanged(Location location) {
    	if (location != null) {
    		// If lastLocation has become null, it is recreated with a network-provider tag so the
    		// incoming fix can still be copied into it.
    		if (service.lastLocation==null) {
    			service.lastLocation=new Location(LocationManager.NETWORK_PROVIDER);
    		}
    		if (service.lastLocation != null) {
    			service.lastLocation.set(location);
    		}
    	}
    	// Nothing in this class sets locationEnabled to true, so this branch runs on every
    	// callback. Town preferences are read before and after saving, and widgets refresh only on
    	// a difference.
    	if (service.locationEnabled == false) {
			String lastTownName = WeatherHelper.loadPreference("1townname", "?", service.getBaseContext());
			String lastIbaTown = WeatherHelper.loadPreference("1ibatown", "?", service.getBaseContext());
			service.saveLocationFromGps(1);
			String townName = WeatherHelper.loadPreference("1townname", "?", service.getBaseContext());
			String ibaTown = WeatherHelper.loadPreference("1ibatown", "?", service.getBaseContext());
			if (! lastTownName.equals(townName) || ! lastIbaTown.equals(ibaTown)) {
				// Update widgets and notifications when the town has changed
				service.sendWidgetUpdates();
				service.updateNotifications();
			} 
    	}
    	service.locationEnabled = false;
    }
    
	public void onProviderDisabled(String provider) {
    	service.locationEnabled = false;
	}

	public void onProviderEnabled(String provider) {
    	service.locationEnabled = false;
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
    	service.locationEnabled = false;
	}
	
}
