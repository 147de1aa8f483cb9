/*
 * Routes a preference click to the preferences activity's reset-charts dialog.
 */
package com.norritix;

import android.preference.Preference;

class PreferenceActionClickListener implements Preference.OnPreferenceClickListener {

    final preferences preferences;

    /**
     * Holds the activity whose showResetChartsDialog the click calls; it must be non-null before a
     * click arrives.
     */
    PreferenceActionClickListener(preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The click is always reported handled, whatever showResetChartsDialog does.
        this.preferences.showResetChartsDialog();
        return true;
    }
}
