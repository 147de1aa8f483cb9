package com.norritix;

/**
 * Finish and cancel both just dismiss mapsDialog.
 */
class WeatherDetailsTaskListener implements HintDialogListener
{
	final weatherdetails weatherDetails;

	WeatherDetailsTaskListener(weatherdetails wt) {
		weatherDetails = wt;
	}
	
	@Override
	public void onFinished(ThemeDialog dialog) {
		weatherDetails.mapsDialog.dismiss();
	}

	@Override
	public void onCancelled(ThemeDialog dialog) {
		weatherDetails.mapsDialog.dismiss();
	}
}
