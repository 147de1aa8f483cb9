/*
 * Exit button handler: releases the details screen's resources first, then finishes the activity.
 */
package com.norritix;

import android.content.DialogInterface;

class WeatherDetailsExitListener implements DialogInterface.OnClickListener
{
	final weatherdetails weatherDetails;

	WeatherDetailsExitListener(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		weatherDetails.releaseResources();
		weatherDetails.finish();
	}
}
