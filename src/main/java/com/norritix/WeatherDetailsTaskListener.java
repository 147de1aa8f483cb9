/*
 * Whether the hint dialog finishes or is cancelled, the details screen's maps dialog is dismissed;
 * nothing else changes.
 */
package com.norritix;

class WeatherDetailsTaskListener implements HintDialogListener
{
	final weatherdetails weatherDetails;

	WeatherDetailsTaskListener(weatherdetails wt) {
		weatherDetails = wt;
	}
	
	@Override
	public void onFinished(HintDialog dialog) {
		weatherDetails.mapsDialog.dismiss();
	}

	@Override
	public void onCancelled(HintDialog dialog) {
		weatherDetails.mapsDialog.dismiss();
	}
}
