/*
 * Stores the bound weather service on the preferenceclock owner while connected and clears it on
 * disconnect, so code reading weatherService must handle null.
 */
package com.norritix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ClockServiceConnection implements ServiceConnection {
	final private preferenceclock owner;

	protected ClockServiceConnection(preferenceclock creator) {
		owner = creator;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.weatherService = ((WeatherServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.weatherService = null;
	}
}
