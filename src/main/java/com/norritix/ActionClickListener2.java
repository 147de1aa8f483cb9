/*
 * Preference click listener that opens the FAQ dialog of the owning preferences screen and reports
 * the click as handled.
 */
package com.norritix;

import android.preference.Preference;

class ActionClickListener2 implements Preference.OnPreferenceClickListener {
	final preferences ctx;

	ActionClickListener2(preferences ctx) { this.ctx = ctx; }

	@Override public boolean onPreferenceClick(Preference preference) {
		ctx.showFaqDialog();
		return true;
	}
}
