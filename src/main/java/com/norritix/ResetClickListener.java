/*
 * Restores every flip clock setting to its default when the reset row is clicked, then has the
 * fragment redraw its rows; returns true so the click counts as handled.
 */
package com.norritix;

import android.preference.Preference;

class ResetClickListener implements Preference.OnPreferenceClickListener {
	final private ClockPreferenceFragment owner;

	protected ResetClickListener(ClockPreferenceFragment creator) {
		owner = creator;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// flipclockwidget_stoprefresh is 1 throughout this batch of writes and emptied at the end,
		// so anything reading that key during the batch sees 1.
		WeatherHelper.savePreference("flipclockwidget_stoprefresh", "1", owner.context);
		WeatherHelper.savePreference("flipclockwidget_clocksize", "100%", owner.context);
		WeatherHelper.savePreference("flipclockwidget_backsize", "100%", owner.context);
		// The clock theme is emptied here and set to 1 near the end of the batch, so its final
		// value is 1.
		WeatherHelper.savePreference("flipclockwidget_clocktheme", "", owner.context);
		WeatherHelper.savePreference("flipclockwidget_iconsize", "100%", owner.context);
		WeatherHelper.savePreference("flipclockwidget_condition", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_temp", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_hilo", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_location", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_ampm", "Small", owner.context);
		WeatherHelper.savePreference("flipclockwidget_dayname", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_date", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_iconpadding", "None", owner.context);
		WeatherHelper.savePreference("flipclockwidget_temppadding", "None", owner.context);
		WeatherHelper.savePreference("flipclockwidget_condpadding", "None", owner.context);
		WeatherHelper.savePreference("flipclockwidget_settings", "Normal", owner.context);
		WeatherHelper.savePreference("flipclockwidget_battery", "White", owner.context);
		WeatherHelper.savePreference("flipclockwidget_clockback", "1", owner.context);
		WeatherHelper.savePreference("flipclockwidget_clocktheme", "1", owner.context);
		WeatherHelper.savePreference("flipclockwidget_ampm_x", "0", owner.context);
		WeatherHelper.savePreference("flipclockwidget_ampm_y", "0", owner.context);
		WeatherHelper.savePreference("flipclockwidget_stoprefresh", "", owner.context);
		// The refresh reads the values just written, so the rows show the defaults at once.
		owner.refreshPreferences();
		return true;
	}
}
