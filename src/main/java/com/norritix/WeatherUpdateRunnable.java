/*
 * When external storage is writable, it creates the app's data folder, downloads the webcam
 * wallpaper if one is configured, exports the wallpaper file and broadcasts a "weather update"
 * message. When storage is not writable, it does nothing.
 */
package com.norritix;

import android.content.Intent;

class WeatherUpdateRunnable implements Runnable
{
	final NorriTixActivity norriTixActivity;

	WeatherUpdateRunnable(NorriTixActivity cwa) {
		norriTixActivity = cwa;
	}

	@Override
	public void run() {
		if (WeatherHelper.isExternalStorageWritable())
		{
			WeatherHelper.ensureExternalDir("data/"
					+ norriTixActivity.appContext.getApplicationInfo().packageName.toString());

			String wallpaperId = WeatherHelper.loadPreference("webcamwallpaperid", "-1", norriTixActivity.appContext);
			String wallpaperUrl = WeatherHelper.loadPreference("webcamwallpaperurl", "", norriTixActivity.appContext);

			// A URL and an id other than "-1" are both needed; the defaults "" and "-1" mean no
			// webcam wallpaper is set.
			if (wallpaperUrl.equals("") == false && wallpaperId.equals("-1") == false)
				WeatherHelper.saveDrawableAsJpeg(norriTixActivity.loadImageFromUrl(wallpaperUrl), true, "wallpaper.wsc", norriTixActivity.appContext);

			WeatherHelper.exportWallpaperFile(norriTixActivity.appContext);
			Intent intent = new Intent("weatherservices.intent.action.BROADCAST");
			intent.putExtra("message", "weather update");
			norriTixActivity.sendBroadcast(intent);
		}
	}
}
