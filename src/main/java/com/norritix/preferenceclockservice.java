/*
 * Unbound service that runs a flip clock widget demo. Each "FLIPCLOCKDEMO_GO" start launches a
 * PollingTask thread, built with this service and a Handler. Each tick writes a random theme and
 * background to the widget preferences and broadcasts a redraw. The demo ends after maxCount
 * ticks, on "FLIPCLOCKDEMO_STOP", or on a null intent. At that point restoreSettings writes back
 * either the captured choices or the defaults.
 */
package com.norritix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Random;

public class preferenceclockservice extends Service {

	int delayMillis = 2000;
	private int counter = 0;
	private int clockTheme;
	private int clockBack;
	private int maxCount = 150;
	private String savedBack = "";
	private String savedTheme = "";
	private Random random = new Random();
	private Thread worker;
	Intent widgetIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		counter = 0;
		widgetIntent = new Intent(getBaseContext(), flipclockwidget2.class);
		widgetIntent.setAction("FLIPCLOCKWIDGET_REDRAW");
		Handler handler = new Handler();
		PollingTask pollingTask = new PollingTask(this, handler);
		if (intent != null) {
			String action = intent.getAction();
			if ("FLIPCLOCKDEMO_GO".equals(action)) {
				// The current choices are captured before the demo starts so restoreSettings can
				// write them back; while a demo runs they hold its random picks, so the first
				// capture stays.
				if (worker == null || !worker.isAlive()) {
					savedTheme = WeatherHelper.loadPreference("flipclockwidget_clocktheme", "1", getBaseContext());
					savedBack = WeatherHelper.loadPreference("flipclockwidget_clockback", "1", getBaseContext());
				}
				// The earlier worker is interrupted before it is replaced, so the field only
				// tracks the newest thread.
				if (worker != null)
					worker.interrupt();
				worker = new Thread(pollingTask);
				worker.start();
			} else if ("FLIPCLOCKDEMO_STOP".equals(action)) {
				if (worker != null) {
					// Settings are restored only if the demo was still running before the interrupt.
					// A finished demo has already restored them in tick.
					boolean running = worker.isAlive();
					worker.interrupt();
					if (running) {
						restoreSettings();
					}
					// stopSelf runs only when a worker exists, so a STOP with no prior demo leaves
					// the service started.
					this.stopSelf();
				}
			}
		}
		else {
			if (worker != null) {
				boolean running = worker.isAlive();
				worker.interrupt();
				if (running) {
					restoreSettings();
				}
				this.stopSelf();
			}
		}
	}

	public void tick() {
		this.counter++;
		// With maxCount 150, calls 1 to 149 write random picks and call 150 ends the demo.
		if (this.counter < this.maxCount) {
			// Themes range from 1 to 9 and backgrounds from 1 to 10, and both are stored as
			// strings.
			clockTheme = random.nextInt(9) + 1;
			clockBack = random.nextInt(10) + 1;
			WeatherHelper.savePreference("flipclockwidget_clocktheme", "" + clockTheme, getBaseContext());
			WeatherHelper.savePreference("flipclockwidget_clockback", "" + clockBack, getBaseContext());
			getBaseContext().sendBroadcast(widgetIntent);
		}
		else {
			// The 150th call, and any call after it, interrupts the worker and restores the
			// settings again.
			worker.interrupt();
			restoreSettings();
		}
	}

	private void restoreSettings() {
		Context context = getBaseContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (preferences != null) {
			// The captured choices are written back only when hasAnyPurchase and
			// isSecondOptionalAppInstalled both return true. Otherwise both keys are reset to "1".
			boolean rewarded = com.rentenex.BillingManager.hasAnyPurchase(preferences, com.rentenex.BillingManager.rewardIds[16], 0, com.rentenex.BillingManager.rewardIds[14], 0);
			if (rewarded && WeatherHelper.isSecondOptionalAppInstalled(getBaseContext())) {
				WeatherHelper.savePreference("flipclockwidget_clocktheme", "" + savedTheme, getBaseContext());
				WeatherHelper.savePreference("flipclockwidget_clockback", "" + savedBack, getBaseContext());
			}
			else {
				WeatherHelper.savePreference("flipclockwidget_clocktheme", "1", getBaseContext());
				WeatherHelper.savePreference("flipclockwidget_clockback", "1", getBaseContext());
			}
			// restoreSettings reuses the widgetIntent built in onStart, so it relies on onStart
			// having run first.
			context.sendBroadcast(widgetIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
