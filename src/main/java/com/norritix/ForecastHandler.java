package com.norritix;

import android.os.Handler;
import android.os.Message;

class ForecastHandler extends Handler {

	final forecast owner;
	
	ForecastHandler(forecast owner) {
		this.owner = owner;
	}
	
	/**
	 * Pages are built only by the message that finds runCount at 1 and owner ready, so earlier
	 * messages just count down.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Forecast pages up
		if ((owner.runCount == 1) && (owner.needsRefresh)) {		
			// Build forecast pages
			owner.buildForecastPages();
			// Initialize navigation arrows
			owner.setArrowsVisible(1);
			// Show slide prompt
			owner.showPromptDialog();			
			owner.loading = false;
			// Get day to show
			owner.forecastDay = Integer.parseInt(WeatherHelper
					.loadPreference("forecastday", "1", owner.context));
			// Set to active day
			if (owner.flipper != null) {
				owner.slideToDay(owner.forecastDay, 0);
			}
		}
		// Rundown
		owner.runCount--;
		// Floored at 0 so surplus messages cannot go negative.
		if (owner.runCount < 0) {
			owner.runCount = 0;
		}
		// Close the loader
		if (owner.forecastLoader != null) {
			try { owner.forecastLoader.dismiss(); } catch (Exception e) {}
		}
	}
	
}
