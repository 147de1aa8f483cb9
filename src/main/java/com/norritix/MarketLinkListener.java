/*
 * Answers the forced-update dialog: on confirmation it opens this app's store page, and on
 * cancellation it does nothing.
 */
package com.norritix;

import android.content.Intent;
import android.net.Uri;

class MarketLinkListener implements ForcedUpdateListener {

    final NorriTixActivity activity;

    MarketLinkListener(NorriTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateConfirmed(ForcedUpdateDialog caller) {
        // Uses the running app's package name, so the store link always points at this app.
        String appname = "market://details?id=" + this.activity.getBaseContext().getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appname));
        this.activity.startActivity(marketIntent);
    }

    @Override
    public void onUpdateCancelled(ForcedUpdateDialog caller) {
        // nothing to do here
    }
}
