/*
 * Shows a full-screen translucent dialog that cannot be cancelled, with a text line and five
 * bullets pulsing in a staggered, repeating wave. The constructor inflates the layout and sets up
 * the window. show displays it, loads one animation per bullet and lets BulletAnimationListener
 * replay the wave through the package-private arrays.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class PleaseWaitDialog {
	Dialog dialog;
	DialogListener listener;
	FrameLayout view;
	Context context;
	/**
	 * Both arrays have five slots, matching the loops over indices 0 to 4 here and in
	 * BulletAnimationListener.
	 */
	ImageView[] bullets = new ImageView[5];
	Animation[] bulletAnimations = new Animation[5];

	public PleaseWaitDialog(Context context, DialogListener listener) {
		this.listener = listener;
		this.context = context;
		view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pleasewait, null);
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Neither back nor an outside touch closes it; only hide or dismiss do.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
			bullets[0] = (ImageView) view.findViewById(R.id.bullet1);
			bullets[1] = (ImageView) view.findViewById(R.id.bullet2);
			bullets[2] = (ImageView) view.findViewById(R.id.bullet3);
			bullets[3] = (ImageView) view.findViewById(R.id.bullet4);
			bullets[4] = (ImageView) view.findViewById(R.id.bullet5);
			// Each show loads fresh animation objects and attaches a new listener.
			for (int a = 0; a <= 4; a++) {
				bulletAnimations[a] = AnimationUtils.loadAnimation(context, R.anim.anakundabullet);
			}
			// Only the fifth animation gets the listener; its offset, 4 × 150 = 600 ms, is the
			// largest, so it starts last.
			bulletAnimations[4].setAnimationListener(new BulletAnimationListener(this));
			for (int a = 0; a <= 4; a++) {
				bulletAnimations[a].reset();
				bulletAnimations[a].setStartOffset(a * 150);
				bulletAnimations[a].setFillAfter(true);
				bulletAnimations[a].setFillBefore(true);
				if (bullets[a] != null) {
					bullets[a].setAnimation(bulletAnimations[a]);
					bullets[a].startAnimation(bulletAnimations[a]);
				}
			}
		}
	}

	public void hide() {
		if (dialog != null)
			dialog.hide();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void setMessage(String newText) {
		TextView text = (TextView) view.findViewById(R.id.nadpisdialog);
		if (text != null) {
			text.setText(newText);
		}
	}
}
