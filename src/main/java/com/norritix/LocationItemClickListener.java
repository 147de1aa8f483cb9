/*
 * Reads the city key from the tapped view's content description and saves it under the current
 * searchIndex. Indexes above 1 are checked with BillingManager first.
 */
package com.norritix;

import android.preference.PreferenceManager;
import android.view.View;

import com.rentenex.BillingManager;

// Click on a city row: saves the picked city, or reports the selection
// when the purchase check fails for a search index above 1.
class LocationItemClickListener implements View.OnClickListener {
    final Locationselect locationSelect;

    LocationItemClickListener(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public void onClick(View view) {
        String cityKey = view.getContentDescription().toString();
        // Indexes of 1 or less, negatives included, save with no purchase check.
        if (this.locationSelect.searchIndex > 1) {
            // rewardIds[7] is paired with searchIndex, and rewardIds[8] and rewardIds[14] are
            // paired with 0. On false the selection is reported and nothing is saved.
            if (BillingManager.hasAnyPurchase(
                    PreferenceManager.getDefaultSharedPreferences(this.locationSelect.getBaseContext()),
                    BillingManager.rewardIds[7], this.locationSelect.searchIndex,
                    BillingManager.rewardIds[8], 0,
                    BillingManager.rewardIds[14], 0)) {
                this.locationSelect.saveLocation(cityKey, this.locationSelect.searchIndex);
            } else {
                this.locationSelect.reportSelection(BillingManager.rewardIds[7], this.locationSelect.searchIndex);
            }
        } else {
            this.locationSelect.saveLocation(cityKey, this.locationSelect.searchIndex);
        }
    }
}
