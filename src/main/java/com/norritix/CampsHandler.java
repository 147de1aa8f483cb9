/*
 * Receives the campaign id that CampsLoader found, carried in the message's what value. When the
 * id is positive and the service still has a base context, it shows the matching notification
 * through a BillingManager tagged servicecamps.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

import com.rentenex.BillingManager;

class CampsHandler extends Handler {
    final CampsLoader loader;
    CampsHandler(CampsLoader loader) {
	this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
	if (msg.what > 0 && this.loader.service.getBaseContext() != null) {
	    BillingManager bm = new BillingManager(this.loader.service.getBaseContext(), "servicecamps");
	    bm.showNotification(msg.what, true);
	}
    }
}
