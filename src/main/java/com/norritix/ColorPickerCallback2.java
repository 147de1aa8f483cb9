/*
 * Returns the color picker dialog's result to the background settings screen: a confirmed color
 * goes to applyColor, and a cancel changes nothing.
 */
package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerCallback2 implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	final ColorPickerClickListener2 colorPicker;

	ColorPickerCallback2(ColorPickerClickListener2 cpcl)
	{
		colorPicker = cpcl;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}
	
	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		colorPicker.setBackgroundActivity.applyColor(color);
	}
}
