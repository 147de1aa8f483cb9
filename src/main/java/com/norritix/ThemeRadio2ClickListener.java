/*
 * Handles the third background choice: saves "2" under the background key, checks radio2 alone,
 * sets backgroundType 2, redraws, and sets "themechanged" to "1".
 */
package com.norritix;

import android.view.View;
import android.widget.RadioButton;

class ThemeRadio2ClickListener implements View.OnClickListener
{
	final setbackground setBackgroundActivity;

	ThemeRadio2ClickListener(setbackground sbg) {
		setBackgroundActivity = sbg;
	}

	@Override
	public void onClick(View v) {
		WeatherHelper.savePreference(setBackgroundActivity.backgroundKey, "2", setBackgroundActivity.getBaseContext());

		// ColorPickerClickListener2 produces this same radio state and type, but it saves no
		// background key and does not redraw.
		RadioButton backgroundO = (RadioButton) setBackgroundActivity.findViewById(R.id.radio0);
		RadioButton backgroundM = (RadioButton) setBackgroundActivity.findViewById(R.id.radio1);
		RadioButton backgroundMS = (RadioButton) setBackgroundActivity.findViewById(R.id.radio2);
		RadioButton backgroundMC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio3);

		backgroundO.setChecked(false);
		backgroundM.setChecked(false);
		backgroundMS.setChecked(true);
		backgroundMC.setChecked(false);

		// radio4 exists in the lookup only for landscapeMode "1"; otherwise it is not touched.
		if (setBackgroundActivity.landscapeMode.equals("1"))
		{
			RadioButton backgroundIC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio4);
			backgroundIC.setChecked(false);
		}

		// The saved preference and backgroundType hold the same number, 2 here.
		setBackgroundActivity.backgroundType = 2;
		setBackgroundActivity.refreshBackground();

		WeatherHelper.savePreference("themechanged", "1", setBackgroundActivity.getBaseContext());
	}
}
