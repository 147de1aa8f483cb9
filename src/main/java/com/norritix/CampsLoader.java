/*
 * Looks up a campaign id with BillingManager.findCampaign on whatever thread runs it. It then
 * posts that id as the what of an empty message to a CampsHandler. That handler is built in the
 * constructor, so it runs on the constructing thread's looper.
 */
package com.norritix;

import android.os.Handler;

import com.rentenex.BillingManager;

class CampsLoader implements Runnable {
    private Handler handler;
    final WeatherService service;
    CampsLoader(WeatherService s) {
	this.service = s;
	this.handler = new CampsHandler(this);
    }

    @Override
    public void run() {
	int actOf = BillingManager.findCampaign(this.service.getBaseContext(), BillingManager.LOG_WARN, BillingManager.STATE_LOADING, "");
	this.handler.sendEmptyMessage(actOf);
    }
}
