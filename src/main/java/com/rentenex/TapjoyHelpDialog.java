/*
 * Builds a cancelable help popup from an inflated layout, with an OK button, an optional stored
 * link text and a checkbox mirrored to the tapjoyshowhint preference. OK and cancellation are
 * reported to one TapjoyHelpListener. The OK listener calls back and then calls dismissDialog, so
 * callers only construct the dialog and call showDialog.
 */
package com.rentenex;

import android.annotation.SuppressLint;

import com.norritix.R;

@SuppressLint("InflateParams")
public class TapjoyHelpDialog {

	TapjoyHelpListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;

	public TapjoyHelpDialog(android.content.Context context, TapjoyHelpListener listener) {
		this.listener = listener;
		this.context = context;
		layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundatapjoyhelp, null);
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new TapjoyCancelListener(this));
		dialog.getWindow().setContentView(layout);
		// Outside touches are ignored, while the back key cancels the window and reaches
		// TapjoyCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		android.widget.Button button = (android.widget.Button)layout.findViewById(R.id.button1);
		if (button != null) button.setOnClickListener(new TapjoyOkListener(this));
		// The stored link is shown only when non-empty, with "&amp;" unescaped to "&".
		String link = com.rentenex.BillingManager.getPref("linka6", this.context);
		if (!link.equals("")) {
			android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.textdialog2);
			textview.setText(link.replace("&amp;", "&"));
		}
		// The checkbox is optional; when present it reflects the stored preference.
		android.widget.CheckBox checkbox = (android.widget.CheckBox)layout.findViewById(R.id.tapjoycheckbox);
		if (checkbox != null) {
			// The listener is attached before the state is set, so if the layout's default differs
			// from the stored value the listener fires and writes "1" or an empty string back.
			checkbox.setOnCheckedChangeListener(new TapjoyCheckListener(this));
			// Only the exact value "1" counts as checked; an empty or any other stored value
			// unchecks the box.
			if (!com.rentenex.BillingManager.getPref("tapjoyshowhint", this.context).equals("1")) checkbox.setChecked(false);
			else checkbox.setChecked(true);
		}
	}

	public void showDialog() {
		if (dialog != null) dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) dialog.dismiss();
	}
}
