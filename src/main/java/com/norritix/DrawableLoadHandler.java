/*
 * Receives the owning runnable's completion message and shows its drawable in the imagvelky view;
 * a null image leaves the view unchanged.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class DrawableLoadHandler extends Handler {
	final DrawableLoadRunnable owner;

	DrawableLoadHandler(DrawableLoadRunnable owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (owner.image != null) {
			ImageView img = (ImageView) owner.activity.findViewById(R.id.imagvelky);
			img.setImageDrawable(owner.image);
		}
	}
}
