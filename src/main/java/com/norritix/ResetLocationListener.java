/*
 * Dialog button handler that turns off the mylocation setting, blanks the name keys of slot 1 and
 * sets hladajindex to 1. It then opens the locationtabselect picker so a new first location can be
 * chosen.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class ResetLocationListener implements DialogInterface.OnClickListener {
	
	final NorriTixActivity owner;
	
	ResetLocationListener(NorriTixActivity owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		try { dialog.dismiss(); } catch (Exception e) {} 	
		// Reset location to defaults
		final SharedPreferences.Editor mypreferences = owner.preferences
				.edit();
		mypreferences.putBoolean("mylocation", false);
		// commit writes synchronously, so the flag is stored before the picker starts.
		mypreferences.commit();
		// Set data to undefined
		WeatherHelper.savePreference("1ibatown", "", owner.getBaseContext());
		WeatherHelper.savePreference("1townname", "", owner.getBaseContext());
		WeatherHelper.savePreference("hladajindex", "1", owner.getBaseContext());
		// Call location picker
		final Intent picker = new Intent(owner,
				locationtabselect.class);
		owner.startActivity(picker);		
	}

}
