/*
 * Click handler on the about screen that opens the support and FAQ web page in the app that
 * handles view intents.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SupportWebClickListener implements View.OnClickListener {

	final about activity;

	SupportWebClickListener(about activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forecast-app.example/support-and-faq/")));
	}
}
