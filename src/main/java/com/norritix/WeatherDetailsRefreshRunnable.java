/*
 * Runnable that forwards each run to the details screen's onTimerTick().
 */
package com.norritix;

class WeatherDetailsRefreshRunnable implements Runnable
{
	final weatherdetails weatherDetails;

	WeatherDetailsRefreshRunnable(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void run() {
		weatherDetails.onTimerTick();
	}
}
