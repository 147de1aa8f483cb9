/*
 * Prepares and launches the zoomimage screen. It flags a file selection, stores "1" as the
 * background choice, records the current orientation and sets backgroundType 1 before starting the
 * activity.
 */
package com.norritix;

import android.content.Intent;
import android.view.View;

class ZoomImageClickListener implements View.OnClickListener
{
	final setbackground setBackgroundActivity;

	ZoomImageClickListener(setbackground sbg) {
		setBackgroundActivity = sbg;
	}

	@Override
	public void onClick(View v) {
		WeatherHelper.savePreference("fileselect", "1", setBackgroundActivity.getBaseContext());
		WeatherHelper
				.savePreference(setBackgroundActivity.backgroundKey, "1", setBackgroundActivity.getBaseContext());

		// landscapeMode "1" is saved as "landscape"; any other value is saved as "portrait".
		if (setBackgroundActivity.landscapeMode.equals("1"))
			WeatherHelper.savePreference("originalorientation", "landscape", setBackgroundActivity.getBaseContext());
		else
			WeatherHelper.savePreference("originalorientation", "portrait", setBackgroundActivity.getBaseContext());

		// This matches the "1" saved above under the background key, as ThemeRadio1ClickListener
		// does.
		setBackgroundActivity.backgroundType = 1;
		// create intent to launch zoomimage activity
		Intent zoomIntent = new Intent(setBackgroundActivity.getBaseContext(), zoomimage.class);
		// launch activity
		setBackgroundActivity.startActivity(zoomIntent);
	}
}
