/*
 * Handles the loader thread's completion message and restores the details screen. It re-enables
 * the spinner, the seek bar and the refresh text, then shows either the info dialog or the current
 * frame, and resets animationDelay to 0.
 */
package com.norritix;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

class WeatherDetailsLoaderHandler extends Handler
{
	final WeatherDetailsLoaderRunnable loaderRunnable;

	WeatherDetailsLoaderHandler(WeatherDetailsLoaderRunnable wdlr) {
		loaderRunnable = wdlr;
	}

	@Override
	public void handleMessage(Message msg) {
		Spinner countrySpinner = (Spinner) loaderRunnable.weatherDetails.findViewById(R.id.spinner1);
		SeekBar threeHourSeek = (SeekBar) loaderRunnable.weatherDetails.findViewById(R.id.seekBar1);
		TextView autoRefreshText = (TextView) loaderRunnable.weatherDetails.findViewById(R.id.refreshrate);

		countrySpinner.setEnabled(true);
		threeHourSeek.setEnabled(true);
		autoRefreshText.setEnabled(true);

		// placeholderFlag selects the info dialog; otherwise frame frameIndex is shown with 0 as
		// the second argument.
		if (loaderRunnable.weatherDetails.placeholderFlag)
			loaderRunnable.weatherDetails.showInfoDialog();
		else
			loaderRunnable.weatherDetails.showFrame(loaderRunnable.weatherDetails.frameIndex, 0);

		loaderRunnable.weatherDetails.animationDelay = 0;

		// touchHandlerActive keeps map touch setup to one attempt. The flag is also set below
		// Honeycomb, where setupMapTouch() is skipped, so it is never retried there.
		if (loaderRunnable.weatherDetails.touchHandlerActive == false)
		{
			loaderRunnable.weatherDetails.touchHandlerActive = true;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				loaderRunnable.weatherDetails.setupMapTouch();
		}
	}
}
