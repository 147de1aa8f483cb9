/*
 * Runs a license check through a BillingManager tagged service and refreshes its state only when
 * the check returns true. The manager is destroyed afterwards whether or not the check passed.
 */
package com.norritix;

import com.rentenex.BillingManager;

class ServiceUpdateTask implements Runnable {
    final WeatherService service;
    ServiceUpdateTask(WeatherService s) {
	this.service = s;
    }

    @Override
    public void run() {
	BillingManager bm = new BillingManager(this.service.getBaseContext(), "service");
	if (bm.checkLicense(true, 1)) bm.refreshState();
	bm.destroy();
    }
}
