package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {
	final ColorPickerClickListener picker;

	ColorPickerCallback(ColorPickerClickListener picker) { this.picker = picker; }

	/**
	 * Hands the colour to the owner's storeColorPicked, with no key attached.
	 */
	@Override public void onOk(AmbilWarnaDialog dialog, int color) { picker.owner.storeColorPicked(color); }

	@Override public void onCancel(AmbilWarnaDialog dialog) { }
}
