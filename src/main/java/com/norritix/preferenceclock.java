/*
 * Settings screen for the flip clock widget. On open it shows ClockPreferenceFragment, sends
 * "FLIPCLOCKDEMO_STOP" to preferenceclockservice and binds to WeatherService. After that, each
 * change to a key starting with "flipclockwidget_" refreshes the fragment and asks the service for
 * widget updates, unless flipclockwidget_stoprefresh is "1". The preference listener is registered
 * in onCreate and is released together with the service binding in onDestroy.
 */
package com.norritix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class preferenceclock extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ServiceConnection connection = new ClockServiceConnection(this);
	private SharedPreferences preferences;
	WeatherService weatherService;
	Fragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent stopIntent = new Intent(getBaseContext().getApplicationContext(), preferenceclockservice.class);
		stopIntent.setAction("FLIPCLOCKDEMO_STOP");
		startService(stopIntent);
		contentFragment = new ClockPreferenceFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, contentFragment).commit();
		Intent intent = new Intent(preferenceclock.this, WeatherService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.startsWith("flipclockwidget_")) {
			String saved = WeatherHelper.loadPreference("flipclockwidget_stoprefresh", "", getBaseContext());
			if (!saved.equals("1")) {
				// weatherService stays null until it is set, so changes made before then are
				// skipped without refreshing the fragment.
				if (weatherService != null) {
					// The cast holds because onCreate always installs a ClockPreferenceFragment as
					// contentFragment.
					ClockPreferenceFragment preferenceFragment = (ClockPreferenceFragment) contentFragment;
					preferenceFragment.refreshPreferences();
					weatherService.sendWidgetUpdates();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (connection != null)
			unbindService(connection);
		if (preferences != null)
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		System.gc();
		super.onDestroy();
	}

}
