/*
 * Confirm-button handler that resets every chart display setting to a fixed default. First it
 * stores the colour, font size and line values through WeatherHelper.savePreference. Next it
 * writes the six chart toggles as true in one SharedPreferences edit. Then it ticks the matching
 * checkboxes on the current screen so they show the stored values. Last, it asks the owner to
 * redraw the chart.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentenex.rentenexCheckboxPreference;

class ResetChartClickListener implements DialogInterface.OnClickListener {
	final preferences owner;

	ResetChartClickListener(preferences owner) { this.owner = owner; }

	@Override public void onClick(DialogInterface dialog, int which) {
		try {
			// Cancelling comes first, and a failure there is swallowed so the reset still runs.
			dialog.cancel();
		} catch (Exception e) { }

		// These values are written as decimal integer strings, the same form that
		// ColorPickerClickListener parses with Integer.parseInt when it seeds its picker.
		WeatherHelper.savePreference("chartbackground", "939524096", owner.context);
		WeatherHelper.savePreference("charttext", "-1", owner.context);
		WeatherHelper.savePreference("chartaxis", "-1", owner.context);
		WeatherHelper.savePreference("charttemp", "-253638596", owner.context);
		WeatherHelper.savePreference("chartprecip", "-927673601", owner.context);
		WeatherHelper.savePreference("chartpressure", "-253638596", owner.context);
		WeatherHelper.savePreference("chartwind", "-253958416", owner.context);
		WeatherHelper.savePreference("chartwinddir", "-256663496", owner.context);
		WeatherHelper.savePreference("charthumid", "-254883369", owner.context);
		WeatherHelper.savePreference("chartcloud1", "-260080475", owner.context);
		WeatherHelper.savePreference("chartcloud2", "-256989254", owner.context);
		WeatherHelper.savePreference("chartcloud3", "-254883369", owner.context);
		WeatherHelper.savePreference("chartcloud4", "-253632031", owner.context);
		WeatherHelper.savePreference("charttempmin", "-264731725", owner.context);
		WeatherHelper.savePreference("charttempmax", "-253638596", owner.context);
		WeatherHelper.savePreference("chartfeelslike", "-1", owner.context);
		WeatherHelper.savePreference("chartdew", "-1", owner.context);
		WeatherHelper.savePreference("chartcurtime", "-922746881", owner.context);
		WeatherHelper.savePreference("chartzeroline", "-922746881", owner.context);
		// The font size default comes from WeatherHelper.getScreenSize, so it depends on the
		// device rather than being a fixed string.
		WeatherHelper.savePreference("chartfontsize", WeatherHelper.getScreenSize(owner.context), owner.context);
		WeatherHelper.savePreference("chartlinesize", "Thin", owner.context);
		// The toggles are real booleans written with putBoolean, unlike the string values above.
		// commit() writes them synchronously, before the checkboxes are touched.
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
		final SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("chartname", true);
		ed.putBoolean("chartnumberofdays", true);
		ed.putBoolean("charthours", true);
		ed.putBoolean("chartlegend", true);
		ed.putBoolean("chartlocation", true);
		ed.putBoolean("chartlastupdate", true);
		ed.commit();
		// findPreference returns null for keys that are not on the current screen, hence the null
		// checks before each setChecked.
		final rentenexCheckboxPreference charthours = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("charthours");
		final rentenexCheckboxPreference chartlegend = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("chartlegend");
		final rentenexCheckboxPreference chartlocation = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("chartlocation");
		final rentenexCheckboxPreference chartlastupdate = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("chartlastupdate");
		final rentenexCheckboxPreference chartname = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("chartname");
		final rentenexCheckboxPreference chartnumberofdays = (rentenexCheckboxPreference) owner.getPreferenceScreen().findPreference("chartnumberofdays");
		if (charthours != null) { charthours.setChecked(true); }
		if (chartlegend != null) { chartlegend.setChecked(true); }
		if (chartlocation != null) { chartlocation.setChecked(true); }
		if (chartlastupdate != null) { chartlastupdate.setChecked(true); }
		if (chartname != null) { chartname.setChecked(true); }
		if (chartnumberofdays != null) { chartnumberofdays.setChecked(true); }
		// The redraw request comes last, so it follows all stored values.
		owner.sendChartRedrawBroadcast();
	}
}
