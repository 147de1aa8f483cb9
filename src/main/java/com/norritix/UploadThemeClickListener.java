/*
 * Opens the theme upload activity on top of the preferences screen, which stays open, and consumes
 * the click.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class UploadThemeClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	UploadThemeClickListener(preferences ctx) { this.ctx = ctx; }

	@Override public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(ctx, uploadtheme.class);
		ctx.startActivity(intent);
		return true;
	}
}
