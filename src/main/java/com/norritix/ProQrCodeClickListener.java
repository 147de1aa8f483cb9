/*
 * Opens this app's store page through a market URI, then counts the tap under s_proqrcode; if no
 * app handles the URI, startActivity throws before the count.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProQrCodeClickListener implements View.OnClickListener {

	final about activity;
	
	ProQrCodeClickListener(about activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		String marketUrl = "market://details?id=" + activity.getBaseContext().getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl));
		activity.startActivity(marketIntent);
		WeatherHelper.incrementCounter("s_proqrcode", activity.getBaseContext());
	}
}
