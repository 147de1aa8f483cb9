/*
 * Prepares the flip view's theme images on a worker thread. It clears the service's cached files,
 * redraws the chart widget and works out portrait and landscape image sizes from the screen and
 * the stored flip view size. It then starts a portrait and a landscape ThemeImageTask for each
 * configured location. The tasks are not awaited, and the final message goes to an IdleHandler,
 * which ignores it.
 */
package com.norritix;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Must run on a new thread without a looper: Looper.prepare throws on a second call.
 */
class FlipperPreloadTask implements Runnable {
    private Handler handler;
    final WeatherService service;

    FlipperPreloadTask(WeatherService s) {
	this.service = s;
	this.handler = new IdleHandler(this);
    }

    @Override
    public void run() {
	Looper.prepare();

	try {
	    this.service.deleteCachedFiles();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	this.service.redrawChartWidget();

	int sW = this.service.getBaseContext().getResources().getDisplayMetrics().widthPixels;
	int sH = this.service.getBaseContext().getResources().getDisplayMetrics().heightPixels;
	// sW holds the longer screen side, sH the shorter one
	if (sW <= sH) {
	    int swap = sH;
	    sH = sW;
	    sW = swap;
	}
	// sRatio stays 0 only when sH is 0 after the swap, and the sizes then fall back to 480 pixels
	// with the base ratio 1.6666666.
	float sRatio = 0.0f;
	if (sH != 0)	sRatio = (float)sW/(float)sH;
	if (sRatio == 0.0f)	{
	    sH = 480;
	    sRatio = 1.6666666f;
	}

	String sSizeXstr = WeatherHelper.loadPreference("flipsizeX", "0", this.service.getBaseContext());
	String sSizeYstr = WeatherHelper.loadPreference("flipsizeY", "0", this.service.getBaseContext());
	Integer imageSizeX = 0;
	Integer imageSizeY = 0;
	try {
	    imageSizeX = Integer.parseInt(sSizeXstr);
	} catch (NumberFormatException nfe) {
	}
	try {
	    imageSizeY = Integer.parseInt(sSizeYstr);
	} catch (NumberFormatException nfe) {
	}
	int portraitSizeX, portraitSizeY, landscapeSizeX, landscapeSizeY;
	float rMultiplier = 1.5f;
	double angDivider = 1.261682;
	// Example: 1080 by 1920 gives sRatio of about 1.778, so rMultiplier is 1.6 and landscapeSizeY
	// is round(1080/1.6) = 675. At 480 by 800 the ratio is not above 1.7, so rMultiplier stays 1.5
	// and landscapeSizeY is 320.
	if (sRatio > 1.7) rMultiplier = (sRatio/(1.6666666f))*1.5f;

	landscapeSizeY = Math.round((float)sH/rMultiplier);
	landscapeSizeX = sH;
	// Stored sizes below 200 are replaced from the screen, including the 0 left by a missing or
	// unparsable preference. At sH 1080, imageSizeX becomes 1080 and imageSizeY becomes
	// round(1080/1.261682) = 856.
	if (imageSizeX < 200) imageSizeX = sH;
	if (imageSizeY < 200) imageSizeY = (int) Math.round(sH/angDivider);

	String[]	oStr = { "portrait", "landscape" };
	ThemeImageTask[]	w = new ThemeImageTask[2];
	int totalWidgets = WeatherHelper.countConfiguredLocations(this.service.getBaseContext());
	// Renders location indexes 1 up to count, with one portrait and one landscape task each.
	for (int ww = 1; ww <= totalWidgets; ww++) {
	    for (int k = 0; k <= 1; k++) {
		w[k] = new ThemeImageTask(this.service);
		portraitSizeX = imageSizeX;
		portraitSizeY = imageSizeY;
		// When k is 1, portraitSizeX and portraitSizeY carry the landscape sizes.
		if (k == 1)        {
		    portraitSizeX = landscapeSizeX;
		    portraitSizeY = landscapeSizeY;
		}
		w[k].configure(ww, oStr[k], portraitSizeX, portraitSizeY);
		w[k].execute((Void[])null);
	    }
	}
	this.handler.sendEmptyMessage(0);
    }
}
