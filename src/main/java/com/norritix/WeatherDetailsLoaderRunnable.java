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
		// prepare gives this worker a looper. loop() then blocks, keeping the thread alive after
		// the fetch.
		Looper.prepare();
		weatherDetails.fetchMapsForLocation();
		handler.sendEmptyMessage(0);
		Looper.loop();
	}
}
