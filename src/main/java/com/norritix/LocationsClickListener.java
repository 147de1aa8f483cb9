/*
 * Opens the Locations activity and finishes the preferences screen, so Back does not return to it.
 * Returns true to consume the click.
 */
package com.norritix;

import android.content.Intent;
import android.preference.Preference;

class LocationsClickListener implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	LocationsClickListener(preferences ctx) { this.ctx=ctx; }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(ctx, Locations.class);
		ctx.startActivity(intent);
		ctx.finish();
		return true;
	}
}
