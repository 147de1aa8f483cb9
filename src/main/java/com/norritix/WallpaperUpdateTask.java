/*
 * Refreshes the webcam wallpaper on external storage. When storage is writable, it makes sure the
 * app's data directory exists, saves the chosen webcam image if one is set, exports the wallpaper
 * file and announces the update with a broadcast. Nothing happens when storage is not writable.
 */
package com.norritix;

import android.content.Intent;

class WallpaperUpdateTask implements Runnable {
    final WeatherService service;
    WallpaperUpdateTask(WeatherService s) {
	this.service = s;
    }

    @Override
    public void run()	{
	if (WeatherHelper.isExternalStorageWritable()) {
	    WeatherHelper.ensureExternalDir("data/" + this.service.getBaseContext().getApplicationInfo().packageName);
	    String cameraId = WeatherHelper.loadPreference("webcamwallpaperid", "-1", this.service.getBaseContext());
	    String cameraUrl = WeatherHelper.loadPreference("webcamwallpaperurl", "", this.service.getBaseContext());
	    // The image is fetched only when both a URL and an id other than -1 are stored. The export
	    // and the broadcast run either way.
	    if (!cameraUrl.equals("") && !cameraId.equals("-1"))    {
		WeatherHelper.saveDrawableAsJpeg(this.service.fetchUrlContent(cameraUrl), true, "wallpaper.wsc", this.service.getBaseContext());
	    }
	    WeatherHelper.exportWallpaperFile(this.service.getBaseContext());
	    Intent intent = new Intent("weatherservices.intent.action.BROADCAST");
	    intent.putExtra("message", "weather update");
	    this.service.sendBroadcast(intent);
	}
    }
}
