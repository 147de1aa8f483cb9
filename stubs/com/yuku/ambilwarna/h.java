package com.yuku.ambilwarna;

/**
 * Stand-in for the listener of the ambilwarna colour dialog under its shrunk name
 * com.yuku.ambilwarna.h (yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener): a(dialog, colour) on OK,
 * a(dialog) on cancel.
 */
public interface h {
	void a(a dialog, int color);

	void a(a dialog);
}
