/*
 * Redraws the flip clock widget when the charging state from WeatherHelper.isCharging disagrees
 * with the value stored under flipclockbatterycharginstatus, where "1" means charging and "0"
 * means not.
 */
package com.norritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChargingStateReceiver extends BroadcastReceiver	{
    final WeatherService service;
    ChargingStateReceiver(WeatherService s) {
	this.service = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String isChargingRefresh = WeatherHelper.loadPreference("flipclockbatterycharginstatus", "", context);
	boolean isCharging = WeatherHelper.isCharging(context);
	// An empty or other stored value matches neither case, so no redraw happens, and the stored
	// value is not changed here.
	if ((isCharging == true && isChargingRefresh.equals("0")) ||
		(isCharging == false && isChargingRefresh.equals("1")))	    service.redrawFlipClockWidget();
    }
}
