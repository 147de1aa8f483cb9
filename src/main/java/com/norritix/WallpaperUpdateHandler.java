/*
 * Receives the completion message from WallpaperUpdateRunnable and takes no action on it.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class WallpaperUpdateHandler extends Handler {
	final WallpaperUpdateRunnable owner;

	WallpaperUpdateHandler(WallpaperUpdateRunnable owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
	}
}
