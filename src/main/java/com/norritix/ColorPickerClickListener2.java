/*
 * Opens a color picker that starts at the color stored under the screen's color key, marks the
 * picker as the active background source, and checks radio2 alone. The chosen color is applied
 * later through ColorPickerCallback2, which reaches the screen through this listener's field.
 */
package com.norritix;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerClickListener2 implements View.OnClickListener
{
	final setbackground setBackgroundActivity;

	ColorPickerClickListener2(setbackground sbg) {
		setBackgroundActivity = sbg;
	}

	@Override
	public void onClick(View arg0) {
		int initialColor;
		// The value is stored as a decimal int; "-16777216" is the int form of opaque black, and
		// an unparsable value also falls back to black.
		String colorValue = WeatherHelper.loadPreference(setBackgroundActivity.colorKey, "-16777216", setBackgroundActivity.getBaseContext());

		try {
			initialColor = Integer.parseInt(colorValue);
		} catch (NumberFormatException nfe) {
			initialColor = Color.BLACK;
		}

		// The color key itself is saved as the value of "colorpicker".
		WeatherHelper.savePreference("colorpicker", setBackgroundActivity.colorKey, setBackgroundActivity.getBaseContext());

		AmbilWarnaDialog.OnAmbilWarnaListener listener = new ColorPickerCallback2(this);

		AmbilWarnaDialog cpd = new AmbilWarnaDialog(setBackgroundActivity.context, initialColor, listener);
		cpd.show();

		// This is set as soon as show() returns, without waiting for the user's pick, and matches
		// what ThemeRadio2ClickListener sets.
		setBackgroundActivity.backgroundType = 2;

		RadioButton backgroundO = (RadioButton) setBackgroundActivity.findViewById(R.id.radio0);
		RadioButton backgroundM = (RadioButton) setBackgroundActivity.findViewById(R.id.radio1);
		RadioButton backgroundMS = (RadioButton) setBackgroundActivity.findViewById(R.id.radio2);
		RadioButton backgroundMC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio3);

		backgroundO.setChecked(false);
		backgroundM.setChecked(false);
		backgroundMS.setChecked(true);
		backgroundMC.setChecked(false);

		// radio4 is only looked up when landscapeMode is "1".
		if (setBackgroundActivity.landscapeMode.equals("1"))
		{
			RadioButton backgroundIC = (RadioButton) setBackgroundActivity.findViewById(R.id.radio4);
			backgroundIC.setChecked(false);
		}
	}
}
