/*
 * Starts WeatherService on any broadcast delivered to it, unless the bootstart preference is
 * false. A missing preference counts as true.
 */
package com.norritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class bootreceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean On = preferences.getBoolean("bootstart", true); // Default to start weather at boot
		if (On)
		{
			Intent startIntent = new Intent(context, WeatherService.class);
			// The action is the app's package name plus ".startatboot.WeatherService", so a
			// package p gives p.startatboot.WeatherService.
			startIntent.setAction(context.getApplicationInfo().packageName.toString() + ".startatboot.WeatherService");
			context.startService(startIntent);
		}
    }

}
