/*
 * Opens the themes activity and finishes the preferences screen; returns true so the click counts
 * as handled.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class ThemesClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	ThemesClickListener(preferences ctx) { this.ctx=ctx; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(ctx, themes.class);
		ctx.startActivity(intent);
		ctx.finish();
		return true;
	}
}
