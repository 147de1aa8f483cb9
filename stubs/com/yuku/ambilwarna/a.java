package com.yuku.ambilwarna;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Stand-in for the colour dialog of the ambilwarna library under its shrunk name
 * com.yuku.ambilwarna.a: hands on to the served yuku.ambilwarna.AmbilWarnaDialog (opaque colours).
 * c() shows it; OK and cancel go to the listener h.
 */
public class a {
	final AmbilWarnaDialog dialog;

	public a(Context context, int color, final h listener) {
		dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override public void onOk(AmbilWarnaDialog d, int picked) { listener.a(a.this, picked); }
			@Override public void onCancel(AmbilWarnaDialog d) { listener.a(a.this); }
		});
	}

	public void c() {
		dialog.show();
	}
}
