/*
 * Keeps initconfig1's refreshSelection in step with a spinner, but accepts positions 0 and 1 only
 * when a purchase is recorded.
 */
package com.norritix;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.rentenex.BillingManager;

class Config1SpinnerListener implements AdapterView.OnItemSelectedListener {

    final initconfig1 config;

    Config1SpinnerListener(initconfig1 config) {
        this.config = config;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < 2) {
            // BillingManager.hasAnyPurchase checks rewardIds[18] and rewardIds[14] in the default
            // preferences. Without a match, configspinner6 returns to refreshSelection and
            // applyInterval(rewardIds[18]) runs. For example, picking 1 while 3 is stored leaves
            // refreshSelection at 3.
            if (!BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(config.getBaseContext()), BillingManager.rewardIds[18], 0, BillingManager.rewardIds[14], 0)) {
                Spinner spinner = (Spinner) config.findViewById(R.id.configspinner6);
                spinner.setSelection(config.refreshSelection);
                config.applyInterval(BillingManager.rewardIds[18]);
            } else config.refreshSelection = position;
        } else config.refreshSelection = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
