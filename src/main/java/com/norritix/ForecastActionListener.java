/*
 * Two callbacks, each receiving the FlipBackDialog that raised it.
 */
package com.norritix;

public interface ForecastActionListener{
	public void onForecastSelected(FlipBackDialog sender);
    public void onForecastDismissed(FlipBackDialog sender);
}
