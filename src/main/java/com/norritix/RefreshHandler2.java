/*
 * Ends a refresh cycle on the handler's thread. It resets the refreshcode, widgetchange and
 * loading preferences to "0" and pushes widget and notification updates. It then clears the
 * service's refreshing flag and loadedCount, broadcasts the status, and starts GPS search and
 * background sync.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final WeatherService service;
    RefreshHandler2(WeatherService s) {
	this.service = s;
    }

    @Override
    public void handleMessage(Message msg) {
	String refrcode = WeatherHelper.loadPreference("refreshcode", "0", this.service.getBaseContext());
	String widchange = WeatherHelper.loadPreference("widgetchange", "0", this.service.getBaseContext());
	if (refrcode.equals("1")) WeatherHelper.savePreference("refreshcode", "0", this.service.getBaseContext());
	if (widchange.equals("1")) WeatherHelper.savePreference("widgetchange", "0", this.service.getBaseContext());
	// These preferences are written before the update calls below, so they already hold "0" while
	// those calls run.
	WeatherHelper.savePreference("loading", "0", this.service.getBaseContext());
	WeatherHelper.savePreference("widgetchange", "0", this.service.getBaseContext());
	this.service.sendWidgetUpdates();
	this.service.updateNotifications();
	this.service.refreshing = false;
	this.service.loadedCount = 0;
	this.service.sendStatusBroadcast();
	this.service.startGpsSearch();
	this.service.startBackgroundSync();
    }
}
