/*
 * A Handler that ignores every message; FlipperPreloadTask posts to it once its run has finished.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
    final FlipperPreloadTask converter;

    IdleHandler(FlipperPreloadTask converter) {
	this.converter = converter;
    }

    @Override
    public void handleMessage(Message msg)
    {
    }
}
