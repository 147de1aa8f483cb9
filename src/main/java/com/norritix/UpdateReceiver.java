/*
 * Forwards every broadcast it receives to the service's checkRefresh, ignoring the intent's action
 * and extras.
 */
package com.norritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final WeatherService service;
    UpdateReceiver(WeatherService s) {
	this.service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	this.service.checkRefresh();
    }
}
