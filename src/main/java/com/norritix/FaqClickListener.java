/*
 * Preference click handler that starts a view intent for the support and FAQ web address, so the
 * page opens in whatever app handles that link.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class FaqClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	FaqClickListener(preferences ctx) { this.ctx = ctx; }

	/**
	 * Opens the support and FAQ page in a browser.
	 */
	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forecast-app.example/support-and-faq/"));
		ctx.startActivity(intent);
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
