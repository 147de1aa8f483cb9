/*
 * Puts the thumbnail at the owner's index into the view whose id is imageIdBase plus that index,
 * skipping the update once the activity is inactive.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageIndexHandler extends Handler {
	final ImageIndexRunnable owner;

	ImageIndexHandler(ImageIndexRunnable owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		int i = owner.index;
		ImageView img = (ImageView) owner.activity.findViewById(owner.activity.imageIdBase+i);
		if (owner.activity.active)
			img.setImageDrawable(owner.activity.thumbnails[i]);
	}
}
