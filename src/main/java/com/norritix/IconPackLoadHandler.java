/*
 * Completes an icon pack load. When IconPackLoader found a matching pack, it saves the pack number
 * and name and sets flags that mark the font, chart, forecast and widgets as changed. It then
 * fills and closes the progress dialog and finishes the hosting activity, whether or not a match
 * was found.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class IconPackLoadHandler extends Handler
{
	final IconPackLoader owner;

	IconPackLoadHandler (IconPackLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage (Message msg) {
		// matchIndex stays -1 unless the loader found a row whose id equals selectedIndex.
		if (owner.matchIndex >= 0) {
			WeatherHelper.savePreference ("weathericonspack", "" + owner.selectedIndex, owner.fragment.context);
			WeatherHelper.savePreference ("weathericonspackname",
				owner.fragment.iconPackData [owner.matchIndex][1], owner.fragment.context);
			WeatherHelper.savePreference ("refreshfont", "1", owner.fragment.context);
			WeatherHelper.savePreference ("chartchanged", "1", owner.fragment.context);
			WeatherHelper.savePreference ("forecastchanged", "1", owner.fragment.context);
			WeatherHelper.savePreference ("widgetnotifchange", "1", owner.fragment.context);
			WeatherHelper.savePreference ("widgetchange", "1", owner.fragment.context);
		}
		if (owner.fragment.progressDialog != null) {
			owner.fragment.progressDialog.setProgress (100);
			// Exceptions from cancel are ignored so the activity is still finished.
			try {
				owner.fragment.progressDialog.cancel ();
			} catch (Exception e) {}
		}
		if (owner.fragment.getActivity () != null) {
			owner.fragment.getActivity ().finish ();
		}
	}
}
