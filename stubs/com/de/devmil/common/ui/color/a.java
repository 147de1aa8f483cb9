package com.de.devmil.common.ui.color;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Stand-in for the devmil colour picker dialog with alpha under its shrunk name
 * com.de.devmil.common.ui.color.a: hands on to the served yuku.ambilwarna.AmbilWarnaDialog in its
 * alpha variant. The picked ARGB colour goes to listener e on OK; cancel leaves it untold.
 */
public class a {
	final AmbilWarnaDialog dialog;

	public a(Context context, final e listener, int color) {
		dialog = new AmbilWarnaDialog(context, color, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override public void onOk(AmbilWarnaDialog d, int picked) { listener.a(picked); }
			@Override public void onCancel(AmbilWarnaDialog d) { }
		});
	}

	public void setTitle(String title) {
		dialog.getDialog().setTitle(title);
	}

	public void show() {
		dialog.show();
	}
}
