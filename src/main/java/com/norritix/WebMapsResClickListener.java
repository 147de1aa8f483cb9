/*
 * Toggles the web map resolution between "Normal" and "High (HD)*", blanks the cached map names
 * and requests a reload; clicks during loading are ignored.
 */
package com.norritix;

import android.view.View;

class WebMapsResClickListener implements View.OnClickListener
{
	final weatherdetails weatherDetails;

	WebMapsResClickListener(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void onClick(View v) {
		if (weatherDetails.isLoading == false)
		{
			// Any stored value other than "Normal" switches back to "Normal".
			if (WeatherHelper.loadPreference("webmapsres", "Normal", weatherDetails.getBaseContext()).equals("Normal"))
				WeatherHelper.savePreference("webmapsres", "High (HD)*", weatherDetails.getBaseContext());
			else
				WeatherHelper.savePreference("webmapsres", "Normal", weatherDetails.getBaseContext());

			// clear the cached map names
			for (int loopIndex = 1; loopIndex <= 10; loopIndex++)
				WeatherHelper.savePreference(loopIndex + "cachename", "", weatherDetails.getBaseContext());

			// This runs after the ten keys "1cachename" to "10cachename" are blanked, so none of
			// the old names remain.
			weatherDetails.refreshHdImage();
			weatherDetails.refreshRequested = true;
		}
	}
}
