/*
 * Builds a two-button confirmation popup titled with the app's name on one of two layouts. It
 * reports OK, the cancel button or a window cancellation to one PromptDialogListener. The
 * constructor fills the optional text and icon views and wires both buttons. The button listeners
 * call back first and then call dismissDialog, so callers only construct the dialog and call
 * showDialog.
 */
package com.rentenex;

import android.annotation.SuppressLint;

import com.norritix.R;

@SuppressLint("InflateParams")
public class PromptDialog {

	PromptDialogListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;

	public PromptDialog(android.content.Context context, PromptDialogListener listener, int icon, String text1, String text2, boolean recover) {
		this.listener = listener;
		this.context = context;
		// The app_name string is resolved by name at runtime through getIdentifier rather than
		// through a generated R constant.
		CharSequence app_name = this.context.getResources().getText(this.context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		// recover true picks the recovery layout and false the registration layout; everything
		// below works on both through the same view ids.
		if (recover) layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundarecovery, null);
		else layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundaregistration, null);
		android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.nadpisdialog);
		if (textview != null) textview.setText(app_name);
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new PromptCancelListener(this));
		dialog.getWindow().setContentView(layout);
		// Outside touches are ignored, while the back key cancels the window and reaches
		// PromptCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		android.widget.Button button = (android.widget.Button)layout.findViewById(R.id.button1);
		// button1 confirms and button2 cancels; each listener calls back before dismissing.
		if (button != null) button.setOnClickListener(new PromptOkListener(this));
		button = (android.widget.Button)layout.findViewById(R.id.button2);
		if (button != null) button.setOnClickListener(new PromptCancelButtonListener(this));
		textview = (android.widget.TextView)layout.findViewById(R.id.textdialog);
		// An empty text1 or text2 leaves the layout's own text in place; for example text1 "" with
		// text2 "Done" changes only the textdialog2 view.
		if (textview != null && text1.length() > 0) textview.setText(text1);
		textview = (android.widget.TextView)layout.findViewById(R.id.textdialog2);
		if (textview != null && text2.length() > 0) textview.setText(text2);
		android.widget.ImageView imageview = (android.widget.ImageView)layout.findViewById(R.id.goldicon);
		// An icon of 0 means no resource was given, so the layout's default image stays.
		if (imageview != null && icon != 0) imageview.setImageResource(icon);
	}

	public void showDialog() {
		if (dialog != null) dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) dialog.dismiss();
	}

	
}
