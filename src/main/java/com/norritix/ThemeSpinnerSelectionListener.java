/*
 * Stores the wallpaper chosen in the spinner: the file at the selected position goes under the
 * theme key, and the name at the same position goes under the wallpaper key.
 */
package com.norritix;

import android.view.View;
import android.widget.AdapterView;

class ThemeSpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final setbackground setBackgroundActivity;

	ThemeSpinnerSelectionListener(setbackground sbg) {
		setBackgroundActivity = sbg;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// wallpaperFiles and wallpaperNames are indexed by the same position, so they must be
		// parallel and at least as long as the spinner's list.
		WeatherHelper.savePreference(setBackgroundActivity.themeKey, setBackgroundActivity.wallpaperFiles[arg2], setBackgroundActivity.getBaseContext());
		WeatherHelper.savePreference(setBackgroundActivity.wallpaperKey, setBackgroundActivity.wallpaperNames[arg2], setBackgroundActivity.getBaseContext());
		WeatherHelper.savePreference("themechanged", "1", setBackgroundActivity.getBaseContext());

		// The preferences are saved for any background type, but the redraw happens only when
		// backgroundType is 3.
		if (setBackgroundActivity.backgroundType == 3)
			setBackgroundActivity.refreshBackground();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
