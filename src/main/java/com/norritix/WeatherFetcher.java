package com.norritix;

import android.content.Context;

/**
 * Fetches one location for WeatherService.startRefresh: coordinates, time zone, current conditions
 * and the forecast and alerts of the location's provider, stored under the keys the screens read.
 */
class WeatherFetcher {

	static void fetchLocation(Context ctx, int i) throws Exception {
		String lat = WeatherHelper.loadPreference(i + "latitude", "", ctx);
		String lon = WeatherHelper.loadPreference(i + "longitude", "", ctx);
		if (lat.equals("") || lon.equals("") || lat.equals("0.0") || lon.equals("0.0")) {
			TimeZoneHelper.lookupCoordinates(i, WeatherHelper.loadPreference(i + "ibatown", "", ctx), ctx);
			lat = WeatherHelper.loadPreference(i + "latitude", "", ctx);
			lon = WeatherHelper.loadPreference(i + "longitude", "", ctx);
		}
		String[] zone = TimeZoneHelper.fetchTimeZone(lat, lon, ctx);
		if (zone[1] != null) WeatherHelper.savePreference(i + "offsetnum", zone[1], ctx);
		String[] current = TimeZoneHelper.fetchCurrentWeather(ctx, lat, lon, i);
		TimeZoneHelper.saveWeatherValues(i, current, ctx);
	}
}
