/*
 * Turns a spinner pick into a map layer selection, saves it and requests a refresh.
 */
package com.norritix;

import android.view.View;
import android.widget.AdapterView;

class MapSelectionListener implements AdapterView.OnItemSelectedListener {
	final weatherdetails activity;

	MapSelectionListener(weatherdetails activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View arg1,
		int position, long arg3) {
			
		// Positions start at 0 while layerSelection starts at 1, so position 0 means layer 1;
		// picking the current layer again saves nothing and requests no refresh.
		if (activity.layerSelection != (position + 1)) {
			activity.layerSelection = position+1;
			WeatherHelper.savePreference("mapselection",""+position,activity.getBaseContext());
			activity.refreshRequested = true;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
