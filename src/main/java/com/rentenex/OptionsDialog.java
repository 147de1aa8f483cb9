/*
 * Builds a cancelable three-button options popup from an inflated layout and reports each choice,
 * or a cancellation, to one OptionsDialogListener. The constructor wires every view and gives each
 * button its own listener class. Those classes call back first and then call dismissDialog, so
 * callers only create the dialog and call showDialog.
 */
package com.rentenex;

import android.annotation.SuppressLint;

import com.norritix.R;

@SuppressLint("InflateParams")
public class OptionsDialog {

	OptionsDialogListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;

	public OptionsDialog(android.content.Context context, OptionsDialogListener listener) {
		this.listener = listener;
		this.context = context;
		// The layout is inflated without a parent; its root must be a FrameLayout or the cast
		// throws.
		layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundarecoveryoptions, null);
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new OptionsCancelListener(this));
		dialog.getWindow().setContentView(layout);
		// Outside touches are ignored, but the back key still cancels the window and reaches
		// OptionsCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// Each button id is optional; a missing button simply gets no handler.
		android.widget.Button button = (android.widget.Button)layout.findViewById(R.id.button1);
		if (button != null) button.setOnClickListener(new OptionsButton1Listener(this));
		button = (android.widget.Button)layout.findViewById(R.id.button2);
		if (button != null) button.setOnClickListener(new OptionsButton2Listener(this));
		button = (android.widget.Button)layout.findViewById(R.id.button3);
		if (button != null) button.setOnClickListener(new OptionsButton3Listener(this));
	}

	public void showDialog() {
		if (this.dialog != null) dialog.show();
	}

	public void dismissDialog() {
		if (this.dialog != null) dialog.dismiss();
	}
}
