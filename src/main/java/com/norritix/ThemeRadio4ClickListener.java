/*
 * Handles the fifth background choice: saves "4" under the background key, checks radio4 alone,
 * sets backgroundType 4, redraws, and sets "themechanged" to "1".
 */
package com.norritix;

import android.view.View;
import android.widget.RadioButton;

class ThemeRadio4ClickListener implements View.OnClickListener
{
	final setbackground setBackgroundActivity;

	ThemeRadio4ClickListener(setbackground sbg) {
		setBackgroundActivity = sbg;
	}

	@Override
	public void onClick(View v) {
		WeatherHelper.savePreference(setBackgroundActivity.backgroundKey, "4", setBackgroundActivity.getBaseContext());

		RadioButton backgroundO = (RadioButton) setBackgroundActivity.findViewById(R.id.radio0);
		RadioButton backgroundM = (RadioButton) setBackgroundActivity.findViewById(R.id.radio1);
		RadioButton backgroundMS = (RadioButton) setBackgroundActivity.findViewById(R.id.radio2);
		RadioButton backgroundMC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio3);
		// Unlike the other radio listeners, this one looks up radio4 without checking
		// landscapeMode.
		RadioButton backgroundIC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio4);

		backgroundO.setChecked(false);
		backgroundM.setChecked(false);
		backgroundMS.setChecked(false);
		backgroundMC.setChecked(false);
		backgroundIC.setChecked(true);

		// The saved preference and backgroundType hold the same number, 4 here.
		setBackgroundActivity.backgroundType = 4;
		setBackgroundActivity.refreshBackground();

		WeatherHelper.savePreference("themechanged", "1", setBackgroundActivity.getBaseContext());
	}
}
