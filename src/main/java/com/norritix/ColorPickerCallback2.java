package com.norritix;

/**
 * Passes the chosen colour on to setbackground.applyColor.
 */
class ColorPickerCallback2 implements com.yuku.ambilwarna.h
{
	final ColorPickerClickListener2 colorPicker;

	ColorPickerCallback2(ColorPickerClickListener2 cpcl)
	{
		colorPicker = cpcl;
	}

	@Override
	public void a(com.yuku.ambilwarna.a dialog) {
	}
	
	@Override
	public void a(com.yuku.ambilwarna.a dialog, int color) {
		colorPicker.setBackgroundActivity.applyColor(color);
	}
}
