/*
 * Builds a cancelable popup titled "My activities" from an inflated layout and routes three user
 * actions to one ActivitiesDialogListener: cancelling the window, tapping the refresh image and
 * tapping the gold icon row. The constructor does all the wiring, so callers only create the
 * dialog and then call showDialog. The listener classes read the package-private listener field
 * and call dismissDialog themselves.
 */
package com.rentenex;

import com.norritix.R;

@android.annotation.SuppressLint("InflateParams")
public class ActivitiesDialog {
	/**
	 * Read directly by the three listener classes, which skip the callback when it is null.
	 */
	ActivitiesDialogListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;

	public ActivitiesDialog(android.content.Context context, ActivitiesDialogListener listener) {
		this.listener = listener;
		this.context = context;
		// The layout is inflated without a parent, which is why the InflateParams lint check is
		// suppressed on the class; its root must be a FrameLayout or the cast throws.
		layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundaactivities, null);
		android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.nadpisdialog);
		// Each looked-up view is optional; a missing id is skipped instead of failing.
		if (textview != null) textview.setText("My activities");
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new ActivitiesCancelListener(this));
		dialog.getWindow().setContentView(layout);
		// Outside touches do not close the window, but the back key still cancels it and so
		// reaches ActivitiesCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// The animation style is written into the window's existing layout attributes after the
		// content view is set.
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		android.widget.ImageView imageview = (android.widget.ImageView)layout.findViewById(R.id.anakundarefresh);
		if (imageview != null) imageview.setOnClickListener(new ActivitiesRefreshListener(this));
		android.widget.LinearLayout linearlayout = (android.widget.LinearLayout)layout.findViewById(R.id.goldiconlayout);
		if (linearlayout != null) linearlayout.setOnClickListener(new ActivitiesGoldListener(this));
	}

	public void showDialog() {
		if (dialog != null) dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) dialog.dismiss();
	}

	public android.widget.FrameLayout getLayout() { return this.layout; }
}
