/*
 * Yes-button handler of the add or change location dialog. When the owner already has locations,
 * it asks BillingManager whether the purchases allow one more. If so it refreshes locations;
 * otherwise it calls trackEvent with the same reward id and count.
 */
package com.norritix;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.rentenex.BillingManager;

class ConfirmLocationListener implements DialogInterface.OnClickListener {
	
	final AddLocationHandler handler;
	
	ConfirmLocationListener(AddLocationHandler handler) {
		this.handler = handler;
	}

	public void onClick(final DialogInterface dialog, final int whichButton) {
		// With no stored locations the purchase check is skipped. With 3 stored, the count passed
		// is 4, the size the list would reach.
		if (handler.task.owner.locationCount > 0) {
			// Check billing
			if ((BillingManager.hasAnyPurchase(
					PreferenceManager.getDefaultSharedPreferences(handler.task.owner.getBaseContext()),
					BillingManager.rewardIds[7], handler.task.owner.locationCount + 1, 
					BillingManager.rewardIds[8], 0,
					BillingManager.rewardIds[14], 0))) {
				handler.task.owner.refreshLocations();					
			} else {
				handler.task.owner.trackEvent(BillingManager.rewardIds[7], handler.task.owner.locationCount + 1);
			}
		} else {
			// Skip validation for first location
			handler.task.owner.refreshLocations();
		}
	}
}
