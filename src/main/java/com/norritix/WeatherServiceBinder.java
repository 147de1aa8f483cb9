/*
 * Binder through which getService hands back the weather service it was created with.
 */
package com.norritix;

import android.os.Binder;

public class WeatherServiceBinder extends Binder {
	
	final WeatherService service;
	
	public WeatherServiceBinder(WeatherService service) {
		this.service = service;
	}
	
	WeatherService getService() {
		return service;
	}
	
}
