/*
 * On any broadcast it receives, checks whether the weather service is running and, if not, starts
 * it through the ticker's context; the intent's action and extras are ignored.
 */
package com.norritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TickerReceiver extends BroadcastReceiver {

	final WeatherServiceTicker ticker;
	
	TickerReceiver(WeatherServiceTicker ticker) {
		this.ticker=ticker;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	/* Check if weather service is running */	    	
    	boolean running = WeatherHelper.isWeatherServiceRunning(ticker.getBaseContext());
    	if (running) {
    	} else {
    		// Not running, start
    		Intent intentService = new Intent(ticker.getBaseContext(), WeatherService.class);
    		ticker.startService(intentService);
    	}
    }
    
}
