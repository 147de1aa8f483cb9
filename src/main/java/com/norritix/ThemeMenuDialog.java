/*
 * Builds a three-option chooser: an AlertDialog wraps an inflated layout whose three buttons and
 * three images each get a listener. Each listener reports its option to the callback and then
 * dismisses the dialog. The button and the image with the same number report the same option, and
 * a cancel goes through ThemeMenuCancelListener. The listeners read callback and alertDialog from
 * this object, so both must be set before any click. Nothing appears until show() is called.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

@SuppressLint("InflateParams")
public class ThemeMenuDialog {
	LanguageStrings helper = null;
	ThemeMenuCallback callback;
	AlertDialog alertDialog;

	public ThemeMenuDialog(Context context, ThemeMenuCallback callback)
	{
		this.callback = callback;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// The layout is inflated with a null parent, which is why the lint warning is suppressed;
		// the root's layout params are therefore not applied.
		View menuDialogView = layoutInflater.inflate(R.layout.thememenudialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialog = alertDialogBuilder.create();
		// Zero spacing on all four sides lets the layout fill the dialog without the default
		// padding.
		alertDialog.setView(menuDialogView, 0, 0, 0, 0);

		alertDialog.setOnCancelListener(new ThemeMenuCancelListener(this));

		Button menuButton1 = (Button) menuDialogView.findViewById(R.id.button1);

		// Each control is optional: if the layout lacks an id, findViewById returns null and that
		// control gets no listener.
		if (menuButton1 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuButton1Listener(this);
			menuButton1.setOnClickListener(clickListener);
		}

		Button menuButton2 = (Button) menuDialogView.findViewById(R.id.button2);

		if (menuButton2 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuButton2Listener(this);
			menuButton2.setOnClickListener(clickListener);
		}

		Button menuButton3 = (Button) menuDialogView.findViewById(R.id.button3);

		if (menuButton3 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuButton3Listener(this);
			menuButton3.setOnClickListener(clickListener);
		}

		ImageView menuImage1 = (ImageView) menuDialogView.findViewById(R.id.imag1);

		if (menuImage1 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuImage1Listener(this);
			menuImage1.setOnClickListener(clickListener);
		}

		ImageView menuImage2 = (ImageView) menuDialogView.findViewById(R.id.imag2);

		if (menuImage2 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuImage2Listener(this);
			menuImage2.setOnClickListener(clickListener);
		}

		ImageView menuImage3 = (ImageView) menuDialogView.findViewById(R.id.imag3);

		if (menuImage3 != null)
		{
			View.OnClickListener clickListener = new ThemeMenuImage3Listener(this);
			menuImage3.setOnClickListener(clickListener);
		}

		// This layout listener removes itself on the first layout pass.
		ViewTreeObserver.OnGlobalLayoutListener removalListener = new GlobalLayoutRemover(this, menuDialogView);
		menuDialogView.getViewTreeObserver().addOnGlobalLayoutListener(removalListener);
	}

	public void show()
	{
		if (alertDialog != null)
			alertDialog.show();
	}
}
