/*
 * Click handler on the meteogrampromo screen: it opens the store listing of the meteogram plugin,
 * whose package name comes from WeatherService, so the user can install it.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadPluginListener implements View.OnClickListener {

	final meteogrampromo activity;

	DownloadPluginListener(meteogrampromo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Store page of the meteogram plugin.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WeatherService.meteogramPackageName));
		activity.startActivity(marketIntent);
	}
}
