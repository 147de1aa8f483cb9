/*
 * Binds the activity to the weather service. On connection it casts the binder, stores the service
 * on the activity and triggers a refresh. On disconnection it clears that reference, so callers
 * then see null.
 */
package com.norritix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class WeatherServiceConnection implements ServiceConnection {
	final NorriTixActivity activity;
	WeatherServiceConnection (final NorriTixActivity a) { activity=a; }
	
	@Override
	public void onServiceConnected (ComponentName className, IBinder service)
	{
	     WeatherServiceBinder wsBinder = (WeatherServiceBinder) service;
		 // here we have the service
		activity.weatherService = wsBinder.getService();
		activity.refreshWeatherService();
	} 
	
	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		activity.weatherService = null;
	}
	
}
