/*
 * Handles a dialog button press by opening the market details page for
 * WeatherService.proPackageName, then counting the acceptance and marking the dialog as no longer
 * showing.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppDialogListener implements DialogInterface.OnClickListener {
	final NorriTixActivity activity;

	RateAppDialogListener(NorriTixActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		final String appPackageName = com.norritix.WeatherService.proPackageName;
		  
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		  activity.startActivity(intent);

		// Counts the accepted prompt under s_prodialog, then clears dialogShowing.
		WeatherHelper.incrementCounter("s_prodialog",activity.appContext);

		activity.dialogShowing = false;
	}
}
