/*
 * Service that raises a broadcast once a minute and handles it itself: onCreate registers a
 * TickerReceiver for an action built from the package name and schedules a repeating alarm that
 * sends that same action. The service is sticky, and onDestroy cancels the alarm and unregisters
 * the receiver.
 */
package com.norritix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

public class WeatherServiceTicker extends Service {
	
	private BroadcastReceiver tickReceiver;
    private AlarmManager alarmManager;
    private PendingIntent tickIntent;
    
    
    private final IBinder binder = new TickerBinder(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
		
	/** Called when the service is first created. */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// setup listener
		tickReceiver = new TickerReceiver(this);
		registerReceiver(tickReceiver, new IntentFilter(getBaseContext().getApplicationInfo().packageName+".WeatherService.TickerService"));
		
		//setup intent
		tickIntent = PendingIntent.getBroadcast(this, 0, new Intent(getBaseContext().getApplicationInfo().packageName+".WeatherService.TickerService"), 0);
		
		// setup alarm
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first tick fires at once, then one every 60000 ms of elapsed time; ELAPSED_REALTIME
		// does not wake a sleeping device, so ticks can be held back until it wakes.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 1000*60,tickIntent);
	}	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        alarmManager.cancel(tickIntent);
        unregisterReceiver(tickReceiver);
    }
	
}
