package com.norritix;

import android.content.DialogInterface;

class LocationChoiceListener implements DialogInterface.OnClickListener
{
	final weatherdetails weatherDetails;

	LocationChoiceListener(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// arg1 indexes regionNames. For activeLocation "2" the key is "2locationstatemanual".
		// refreshRequested then asks for a reload.
		weatherDetails.locationDialogShown = false;
		WeatherHelper.savePreference(weatherDetails.activeLocation + "locationstatemanual",
				"" + weatherDetails.regionNames[arg1], weatherDetails.getBaseContext());
		weatherDetails.refreshRequested = true;
	}
}
