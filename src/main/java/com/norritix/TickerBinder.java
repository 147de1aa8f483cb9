/*
 * Binder carrying a reference to the ticker it was made for.
 */
package com.norritix;

import android.os.Binder;

public class TickerBinder extends Binder {
	
	final WeatherServiceTicker ticker;
		
	public TickerBinder(WeatherServiceTicker ticker) {
		this.ticker=ticker;
	}
	
}
