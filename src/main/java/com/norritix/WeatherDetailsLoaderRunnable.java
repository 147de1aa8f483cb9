package com.norritix;

import android.os.Handler;
import android.os.Looper;

class WeatherDetailsLoaderRunnable implements Runnable
{
	final weatherdetails weatherDetails;
	private Handler handler;

	WeatherDetailsLoaderRunnable(weatherdetails wd) {
		weatherDetails = wd;
		// The handler binds to the creating thread's looper, not the worker's, so its message is
		// handled there.
		handler = new WeatherDetailsLoaderHandler(this);
	}

	@Override
	public void run() {
		// prepare gives this worker a looper. loop() then runs the queued messages and returns once
		// the posted quit is reached, letting the thread end after the fetch.
		Looper.prepare();
		weatherDetails.fetchMapsForLocation();
		handler.sendEmptyMessage(0);
		final Looper looper = Looper.myLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		});
		Looper.loop();
	}
}
