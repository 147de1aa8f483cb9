package com.norritix;

class ColorPickerCallback implements com.de.devmil.common.ui.color.e {
	final ColorPickerClickListener picker;

	ColorPickerCallback(ColorPickerClickListener picker) { this.picker = picker; }

	/**
	 * Hands the colour to the owner's storeColorPicked, with no key attached.
	 */
	@Override public void a(int color) { picker.owner.storeColorPicked(color); }
}
