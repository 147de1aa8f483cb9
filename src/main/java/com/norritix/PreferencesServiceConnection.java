/*
 * Keeps the preferences screen's weatherService field in step with the bound service. It is set
 * from the binder on connect and set to null on disconnect, so readers must check for null.
 */
package com.norritix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PreferencesServiceConnection implements ServiceConnection {
	final preferences ctx;

	PreferencesServiceConnection(preferences ctx) { this.ctx = ctx; }

	@Override public void onServiceConnected(ComponentName className, IBinder baner) {
		// The binder must be a WeatherServiceBinder, or this cast throws ClassCastException.
		ctx.weatherService = ((WeatherServiceBinder) baner).getService();
	}

	@Override public void onServiceDisconnected(ComponentName className) {
		ctx.weatherService = null;
	}
}
