package com.norritix;

import android.content.DialogInterface;

// Switches the weather provider to YR.no and starts a new fetch
class UseYrProviderListener implements DialogInterface.OnClickListener {
	final NorriTixActivity activity;

	UseYrProviderListener(NorriTixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // Failures from cancelling the dialog are swallowed, so the provider is still saved and
	    // the fetch still starts.
	    try {
    	    dialog.cancel();
	    } catch (Exception e) {}
	    WeatherHelper.savePreference("weatherprovider", "YR.no", activity.appContext);
		// Without a running service only the preference changes here.
		if(activity.weatherService != null) activity.weatherService.startFetch(2);
	}//onClick
}//class
