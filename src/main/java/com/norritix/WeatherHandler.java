/*
 * Marks the parent activity busy, then passes msg.what to its licenseManager's startCampaign.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

// Starts the loader for the location given in msg.what.
class WeatherHandler extends Handler {
    final CityFetchTask parent;

    WeatherHandler(CityFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // Values of 0 or less are ignored, and so are messages arriving when appContext is null.
        if (msg.what <= 0) return;
        if (this.parent.activity.appContext == null) return;
        this.parent.activity.busy = true;
        this.parent.activity.licenseManager.startCampaign(msg.what, false);

    }
}
