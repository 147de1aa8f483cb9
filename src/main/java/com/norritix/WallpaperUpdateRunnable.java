/*
 * Saves the current webcam image as the wallpaper file, broadcasts a wallpaper change carrying the
 * webcam id, and stores the id, URL and title as preferences; all of this is skipped once the
 * activity is inactive.
 */
package com.norritix;

import android.content.Intent;
import android.os.Handler;

class WallpaperUpdateRunnable implements Runnable {
	private Handler handler;
	final webcams activity;

	WallpaperUpdateRunnable(webcams activity) {
		this.activity = activity;
		handler = new WallpaperUpdateHandler(this);
	}

	public void run() {
		if (activity.active) {
			WeatherHelper.saveDrawableAsJpeg(activity.backgroundDrawable,activity.active,"wallpaper.wsc",activity.getBaseContext());
			Intent intent = new Intent("weatherservices.intent.action.BROADCAST");
			intent.putExtra("message", "wallpaper change");
			intent.putExtra("webcamid",activity.lookId);
			activity.sendBroadcast(intent);
			WeatherHelper.savePreference("webcamwallpaperid",activity.lookId,activity.getBaseContext());
			// statusText holds the image URL, as set by WebcamSelectRunnable.
			WeatherHelper.savePreference("webcamwallpaperurl",activity.statusText,activity.getBaseContext());
			WeatherHelper.savePreference("webcamwallpapername",activity.displayTitle,activity.getBaseContext());
		}
		handler.sendEmptyMessage(0);
	}
}
