package com.norritix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The Google Maps image on the maps-missing screen: opens the store page of Google Play services,
 * which provides the maps, and closes the screen.
 */
class MapsErrorClickListener implements View.OnClickListener {

	final googlemapserror activity;

	MapsErrorClickListener(googlemapserror activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
		try {
			activity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
		}
		activity.finish();
	}
}
