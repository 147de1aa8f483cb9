/*
 * Opens this app's store page through a market URI for rating, then counts the tap under s_rateus;
 * the count only happens if startActivity does not throw.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateUsClickListener implements View.OnClickListener {

	final about activity;
	
	RateUsClickListener(about activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		String marketUrl = "market://details?id=" + activity.getBaseContext().getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl));
		activity.startActivity(marketIntent);
		WeatherHelper.incrementCounter("s_rateus", activity.getBaseContext());			
	}
}
