/*
 * A click on this button opens the details screen's location picker; no refresh is started here.
 */
package com.norritix;

import android.view.View;

class WeatherDetailsRefreshClickListener implements View.OnClickListener
{
	final weatherdetails weatherDetails;

	WeatherDetailsRefreshClickListener(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void onClick(View v) {
		weatherDetails.showLocationPicker();
	}
}
