/*
 * Performs one pass of the weather update check. With auto-update off or for updateType 2, and
 * with a network, it works out whether the current time lies in the refresh window and may start a
 * refresh. When the last offline check is about fifteen minutes old, it also saves forecast values
 * from TimeZoneHelper as current readings for YR.no and OpenWeatherMap locations, then redraws
 * notifications and widgets.
 */
package com.norritix;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.util.Date;

/*
 * Thread to update weather.
 * It keeps track of how long since the last update was done to decide
 * if it is time to do another update.
 */

class WeatherUpdateThread extends Thread {

	private Handler handler = new UpdateHandler(this);
	
	final WeatherService service;
	
	/**
	 * 0 is the default; 1 forces a refresh when auto-update is off, and 2 forces one regardless of
	 * auto-update.
	 */
	int updateType = 0;

	public WeatherUpdateThread (WeatherService service, int updateType) {
		this.service=service;
		this.updateType = updateType;
	}
	
	@Override
	public void run() {

		boolean autoUpdate = false;
		/* Load preferences */
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.getBaseContext());
		autoUpdate = prefs.getBoolean("autoupdate", false);

		// Check if update should be done
		Long lastUpdate = Long.decode(WeatherHelper.loadPreference("lastupdate", "0", service.getBaseContext()));
		Long now = System.currentTimeMillis();

		// When autoupdate is true, only updateType 2 reaches the refresh logic; the offline step
		// below runs in every case.
		if (autoUpdate == false || updateType == 2) {
		  	if (WeatherHelper.isNetworkAvailable(service.getBaseContext())) {
	
		  		service.locationCount = WeatherHelper.countConfiguredLocations(service.getBaseContext());
	
				/* Refresh update time settings */
				String refreshFromTime = WeatherHelper.loadPreference("refreshfrom", "00:00", service.getBaseContext());
				// Both window ends must be hour:minute text containing a colon; the defaults span
				// the whole day, 0 to 1440 minutes.
				String refreshToTime = WeatherHelper.loadPreference("refreshto", "24:00", service.getBaseContext());
				
				int updateInterval = WeatherHelper.getRefreshIntervalMillis(service.getBaseContext());
				String hourString = "";
				String minString = "";
				hourString = DateFormat.format("kk", new Date()).toString();
				minString = DateFormat.format("mm", new Date()).toString();
				
				int currentTime = Integer.parseInt(hourString) * 60;
				currentTime += Integer.parseInt(minString);
	
				int fromTime = 0;
				int toTime = 24 * 60;
				int p = refreshFromTime.indexOf(":");
				hourString = refreshFromTime.substring(0, p);
				minString = refreshFromTime.substring(p + 1);
				fromTime = Integer.parseInt(hourString) * 60;
				fromTime += Integer.parseInt(minString);
	
				p = refreshToTime.indexOf(":");
				hourString = refreshToTime.substring(0, p);
				minString = refreshToTime.substring(p + 1);
				toTime = Integer.parseInt(hourString) * 60;
				toTime += Integer.parseInt(minString);
	
				boolean updateTime = false;
				// The window is inclusive at both ends; 22:00 to 06:00 crosses midnight.
				if ((fromTime <= currentTime && toTime >= currentTime)
						|| (fromTime > toTime && (fromTime <= currentTime || toTime >= currentTime))) {
					// Example: from 22:00 (1320) to 06:00 (360). At 02:00 (120) the first test
					// fails, but 1320 > 360 and 360 >= 120, so updating is allowed.
					updateTime = true;
				}
				
			// idleCount cycles from 0 to 14 across runs, wrapping to 0 when it reaches 15.
			int maxIdle = 15;
			service.idleCount++;
			if (service.idleCount == maxIdle) {
				service.idleCount = 0;
			}
			
				// A refresh needs one trigger: the interval has elapsed inside the window with
				// auto-update off, or a type 1 request with auto-update off, or type 2. It also
				// needs at least one location, no refresh in progress and a second network check.
				if ( 
						(
							(
								(now - lastUpdate) > updateInterval
								&& autoUpdate == false
								&& updateTime == true
							) 
							|| (autoUpdate == false && updateType == 1)
							|| updateType == 2
						)
						&& service.locationCount > 0 
						&& ! service.refreshing
						&& WeatherHelper.isNetworkAvailable(service.getBaseContext()) ) {
					/* Start refresh  */
					service.startRefresh();
					// Re-read so the offline check below compares against the time a refresh
					// saved, if it saved one.
					lastUpdate = Long.decode(WeatherHelper.loadPreference("lastupdate", "0", service.getBaseContext()));
				}
				
			}
		}

		// Max 15 minute deviation of updating the offline calculation
		// Do not update offline if within 5 minutes of normal update
		Long lastOfflineCheck = Long.decode(WeatherHelper.loadPreference("lastofflinecheck", "0", service.getBaseContext()));

		// 890000 ms is 14 min 50 s and 300000 ms is 5 min; for example, a check 20 minutes old
		// with an update 3 minutes old is skipped.
		if ( (now - lastOfflineCheck) > 890000 && (now - lastUpdate) > 300000 ) {
			/* Update offline */
		
			service.locationCount = WeatherHelper.countConfiguredLocations(service.getBaseContext());

			String [][] tzc;
			
			String providerStr = "";
			for (int i=1; i<=service.locationCount; i++) {
				providerStr = WeatherHelper.getWeatherProvider(i, service.getBaseContext());
				if (   providerStr.equals("YR.no") 
					|| providerStr.equals("OpenWeatherMap")) {
					tzc = TimeZoneHelper.fetchHourlyForecast(service.getBaseContext(), i);
					/* Save new values to preferences */
					try {
						// Only non-empty values overwrite stored ones; a missing row or column
						// throws and is caught, leaving the later values for this location
						// unsaved.
						if (tzc[i][1] != null && tzc[i][1].length() > 0) WeatherHelper.savePreference(i + "tempACT", tzc[i][1], service.getBaseContext());
						if (tzc[i][19] != null && tzc[i][19].length() > 0) WeatherHelper.savePreference(i + "pressure", tzc[i][19], service.getBaseContext());
						if (tzc[i][18] != null && tzc[i][18].length() > 0) WeatherHelper.savePreference(i + "humidity", tzc[i][18], service.getBaseContext());
						if (tzc[i][6] != null && tzc[i][6].length() > 0) WeatherHelper.savePreference(i + "windspeed", tzc[i][6], service.getBaseContext());
						if (tzc[i][5] != null && tzc[i][5].length() > 0) WeatherHelper.savePreference(i + "winddir", tzc[i][5], service.getBaseContext());
						if (tzc[i][20] != null && tzc[i][20].length() > 0) WeatherHelper.savePreference(i + "rain", tzc[i][20], service.getBaseContext());
						if (tzc[i][22] != null && tzc[i][22].length() > 0) WeatherHelper.savePreference(i + "cloudiness", tzc[i][22], service.getBaseContext());
						if (tzc[i][17] != null && tzc[i][17].length() > 0) WeatherHelper.savePreference(i + "feel", tzc[i][17], service.getBaseContext());
						if (tzc[i][2] != null && tzc[i][2].length() > 0) WeatherHelper.savePreference(i + "actcondition", tzc[i][2], service.getBaseContext());
					} catch (Exception ex) {
						// Failed update. Does not matter. Continue checking values at next update interval.
					}
				} // Endif
			} // Endfor
			
			service.updateNotifications();
			service.sendWidgetUpdates();
			service.redrawChartWidget();
		}	
		
		handler.sendEmptyMessage(0);
	}

}
