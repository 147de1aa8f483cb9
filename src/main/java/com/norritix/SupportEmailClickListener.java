/*
 * Support-dialog button that opens a chooser for a plain-text email to support and also sends the
 * same details through WeatherHelper.sendErrorReport. The email body holds a localized prompt,
 * blank lines for the user, a separator, the version code and name, and the install id. The report
 * adds the device id and the stored "1stationID" value. The dialog is cancelled only after both
 * steps.
 */
package com.norritix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

class SupportEmailClickListener implements DialogInterface.OnClickListener {
	final preferences ctx;

	SupportEmailClickListener(preferences ctx) { this.ctx = ctx; }

	@Override public void onClick(DialogInterface dialog, int which) {
		int version = -1;
		String versionName = "";

		// If the package lookup fails, the version stays -1 and the name stays empty, so the body
		// reads "Version: -1 ".
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			version = pinfo.versionCode;
			versionName = pinfo.versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) { }

		// Text 432 from the screen's languageStrings opens the body, followed by empty lines where
		// the user can write.
		String description = WeatherHelper.getText(ctx.languageStrings, 432) + ":\n\n\n\n\n\n\n====================\n"+"Version: "+version+" "+versionName;
		String sdkVersion = ctx.androidId;
		String stationId = WeatherHelper.loadPreference("1stationID", "", ctx.getBaseContext());
		description = description + "\nInstall ID: "+sdkVersion+"\n";

		final Intent takePictureIntent = new Intent(android.content.Intent.ACTION_SEND);
		takePictureIntent.setType("text/plain");
		takePictureIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@forecast-app.example"});
		takePictureIntent.putExtra(android.content.Intent.EXTRA_TEXT, description);
		ctx.startActivity(Intent.createChooser(takePictureIntent, "Send us an email using:"));

		// When there is no telephony service or it returns no device id, "???" is used instead.
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = (tm == null || tm.getDeviceId() == null) ? "???" : tm.getDeviceId().toString();

		// This forms "<install id>.<device id>" for the report only; the email body carries just
		// the install id.
		sdkVersion = sdkVersion + "." + imei;
		// Only slots 1, 2, 9 and 10 of the 13-slot array are filled; the rest stay null.
		String[] sarr = new String[13];
		sarr[1] = sdkVersion;
		sarr[2] = versionName + " | " + version;
		sarr[10] = description;
		sarr[9] = "" + stationId;
		WeatherHelper.sendErrorReport(sarr, 12);

		try {
			dialog.cancel();
		} catch (Exception e) { }
	}
}
