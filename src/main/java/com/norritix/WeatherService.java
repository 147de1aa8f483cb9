/*
 * Refreshes the weather of numbered location slots in a sticky, bindable service, stores every
 * result as a string preference, and reports progress to the app's screens, widgets and
 * notification bar. onCreate registers a minute time-tick receiver and a charging receiver, starts
 * the ticker service, begins location listening and launches two background tasks. onDestroy takes
 * these back down. startFetch starts a WeatherUpdateThread for each request, and startRefresh runs
 * the per-slot fetch loop, publishes progress through sendStatus broadcasts and signals
 * RefreshHandler2 when done. The volatile cancelled flag is shared between cancelUpdate and that
 * loop and stops it between slots.
 */
package com.norritix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

/**
 * Background service that fetches the weather of every configured location, stores it in the
 * default preferences and tells the main screen, the widgets and the notification bar about it.
 * It is started by the main screen, at boot and by the watchdog WeatherServiceTicker, and bound by
 * the main screen and the two settings screens through WeatherServiceBinder.
 */
public class WeatherService extends Service {

	/** Widget type codes, also used as "activitycaller" values and request codes. */
	public static final int msgRefresh = 100;
	public static final int msgLocationUpdate = 101;
	public static final int msgWeatherDone = 102;
	public static final int msgWidgetRedraw = 103;
	public static final int msgNotifyUpdate = 104;
	public static final int msgDailyReset = 105;
	public static final int callerId = 106;
	public static final int requestCode = 106;
	public static final int msgForecastReady = 107;
	public static final int msgTimeout = 108;
	public static final int msgIdle = 109;
	/** "activitycaller" of the service's own notifications. */
	public static final int msgNotification = 110;

	/**
	 * Several of these values equal message constants above: 105 is also msgDailyReset, 107 is
	 * msgForecastReady and 108 is msgTimeout. Code that switches on one of these ints alone cannot
	 * tell which meaning was sent.
	 */
	public static final int CALLER_CHART = 107;
	public static final int CALLER_WIDGET = 108;
	public static final int CALLER_CLOCK = 105;

	public static final String EXTRA_ALERT_LOCATION = "alertlocation";

	/** Chart modes (0 temp, 1 precip+pressure, 2 humidity, 3 clouds, 4 meteogram, 5 wind) of the pages. */
	public static final int[] LOCATION_SLOTS = {0, 1, 5, 2, 3, 4};
	/**
	 * Holds the same order as LOCATION_SLOTS. renderWidgetBitmaps walks this array, so page k
	 * renders mode slotOrder[k]. For example, page 2 is mode 5 (wind) and page 5 is mode 4
	 * (meteogram).
	 */
	public static final int[] slotOrder = {0, 1, 5, 2, 3, 4};
	public static final int widgetCount = 6;

	public static final String EDITION = "FREE";
	public static final String editionName = "FREE";
	public static final String versionName = "1.0";
	public static final int freeIconRes = R.drawable.applogo;
	public static final String PRODUCT_CODE = "norritix";
	public static final String extensionId = "norritix.charts";
	public static final String extensionAppId = "norritix.app";
	public static final String meteogramPackageName = "com.norritix.meteogram";
	public static final String proPackageName = "com.norritix.pro";

	/**
	 * The upper bound of the 1-based slot loop in startRefresh, read once when a refresh starts.
	 * With 0, the loop fetches nothing, but the handler is still signalled.
	 */
	int locationCount = 0;
	/**
	 * Only resetCounter writes it here. checkRefresh starts its two background tasks only while
	 * this is 0.
	 */
	int idleCount = 0;
	/**
	 * startRefresh sets it to true and only cancelUpdate sets it back to false. While it is true,
	 * checkRefresh skips the background tasks but still starts a fetch.
	 */
	boolean refreshing = false;
	/**
	 * The slot now loading, sent as "nacitanychstr" in every status broadcast. It is 0 when idle,
	 * after a failure or after a cancel.
	 */
	int loadedCount = 0;
	/**
	 * The fix that saveLocationFromGps stores. While it is null, that method returns without
	 * writing anything.
	 */
	Location lastLocation;
	boolean locationEnabled = false;

	/** The thread of the last startFetch. */
	WeatherUpdateThread updateThread;
	/** Set by cancelUpdate; the running refresh stops before its next location. */
	volatile boolean cancelled = false;
	/** 1 while the GPS search of startGpsSearch runs. */
	int gpsSearch = 0;

	private Typeface typeface;
	private RefreshHandler2 refreshHandler;
	private UpdateReceiver updateReceiver;
	private ChargingStateReceiver chargingReceiver;
	private WeatherLocationListener locationListener;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a fresh binder wrapping this instance, so clients reach the same service
		// state through different binder objects.
		return new WeatherServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler must exist before any refresh can run, because startRefresh sends its final
		// message through it.
		refreshHandler = new RefreshHandler2(this);
		updateReceiver = new UpdateReceiver(this);
		// ACTION_TIME_TICK is delivered only to receivers registered at runtime, so the per-minute
		// checkRefresh depends on this registration staying alive for the service's lifetime.
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		chargingReceiver = new ChargingStateReceiver(this);
		IntentFilter chargingFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
		chargingFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		registerReceiver(chargingReceiver, chargingFilter);
		startService(new Intent(this, WeatherServiceTicker.class));
		// Reads the "mylocation" setting now. Later changes take effect only when
		// requestLocationUpdates is called again.
		requestLocationUpdates();
		new Thread(new ServiceUpdateTask(this)).start();
		new Thread(new CampsLoader(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system recreates the service after killing it. The start intent itself carries no
		// command.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cancelling first stops a running loop before its next slot, resets the "loading"
		// preference to "0" and broadcasts an idle status. Only then are the receivers and
		// location listener removed.
		cancelUpdate();
		unregisterReceiver(updateReceiver);
		unregisterReceiver(chargingReceiver);
		removeLocationListener();
		super.onDestroy();
	}

	/** Mode 0 on open/resume, 1 after a location or provider change, 2 on demand. */
	public void startFetch(int mode) {
		// The flag is cleared before the new thread starts, so a cancel from an earlier run does
		// not stop it. The previous updateThread reference is replaced, not stopped.
		cancelled = false;
		updateThread = new WeatherUpdateThread(this, mode);
		updateThread.start();
	}

	public void requestUpdate(int mode) {
		startFetch(mode);
	}

	/**
	 * Runs every minute (UpdateReceiver on the time tick): clock broadcast, clock widgets, the
	 * refresh check, and on each 15th check the licence and campaign tasks.
	 */
	public void checkRefresh() {
		// A status broadcast with the clock flag set lets listeners react to the minute tick.
		sendStatus(0, 1);
		redrawClockWidgets();
		// Both tasks start only when no idle count is pending and no refresh is marked running.
		if (idleCount == 0 && !refreshing) {
			new Thread(new ServiceUpdateTask(this)).start();
			new Thread(new CampsLoader(this)).start();
		}
		// Mode 0 is requested on every tick, whatever the branch above did.
		startFetch(0);
	}

	/** Called on the WeatherUpdateThread: fetches and stores every location. */
	public void startRefresh() {
		refreshing = true;
		cancelled = false;
		Context ctx = getBaseContext();
		// Screens that read preferences instead of broadcasts see "1" until cancelUpdate writes
		// "0".
		WeatherHelper.savePreference("loading", "1", ctx);
		// A snapshot of the count, so slots added during the loop wait for the next refresh.
		int count = locationCount;
		boolean anyDone = false, failed = false;
		// The cancel check runs only between slots, so a running fetch completes. With count 3 and
		// a cancel during slot 2, slot 3 is skipped.
		for (int i = 1; i <= count && !cancelled; i++) {
			loadedCount = i;
			// The broadcast for slot i goes out before that slot is fetched, so listeners see the
			// slot being loaded, not the one just finished.
			sendStatusBroadcast();
			try {
				WeatherFetcher.fetchLocation(ctx, i);
				anyDone = true;
			} catch (Exception e) {
				failed = true;
			}
		}
		if (failed) {
			loadedCount = 0;
			// Timeout flag 1 with loadedCount 0 tells listeners the refresh had at least one
			// failure.
			sendStatus(1, 0);
		}
		// The last-update time and wallpaper task follow only if at least one slot succeeded. A
		// run where every slot failed keeps the previous timestamp.
		if (anyDone) {
			long now = System.currentTimeMillis();
			WeatherHelper.savePreference("lastupdate", "" + now, ctx);
			WeatherHelper.savePreference("lastupdatetext", "Last update: " + DateFormat.format("dd.MM. kk:mm", new Date(now)), ctx);
			new Thread(new WallpaperUpdateTask(this)).start();
		}
		// Message 0 is sent after every run, including cancelled and failed ones.
		refreshHandler.sendEmptyMessage(0);
	}

	public void cancelUpdate() {
		// The running thread is not interrupted. Only the flag is set, and the loop sees it before
		// its next slot.
		cancelled = true;
		refreshing = false;
		loadedCount = 0;
		WeatherHelper.savePreference("loading", "0", getBaseContext());
		sendStatusBroadcast();
	}

	public void resetCounter() {
		idleCount = 0;
	}

	public void onActivityResumed() {
		sendStatusBroadcast();
	}

	/** Listens for "my location" fixes while the setting is on, else stops listening. */
	public void requestLocationUpdates() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Removing first keeps at most one registered listener, and turning the setting off leaves
		// none.
		removeLocationListener();
		if (prefs.getBoolean("mylocation", false)) {
			String provider = getLocationProvider();
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				locationListener = new WeatherLocationListener(this, provider);
				// Updates arrive no more often than every 15 minutes (900000 ms) and only after at
				// least 500 m of movement.
				lm.requestLocationUpdates(provider, 15 * 60 * 1000L, 500f, locationListener);
			} catch (Exception e) {
				locationListener = null;
				WeatherHelper.savePreference("gpsproblem", "1", getBaseContext());
			}
		}
	}

	/** One fix for location 1 after a refresh when "my location" is on; the town lookup runs off the main thread. */
	public void startGpsSearch() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if (!prefs.getBoolean("mylocation", false)) return;
		final String provider = getLocationProvider();
		final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Reuses the registered listener when there is one, so the one-off fix goes through the
		// same path as periodic updates.
		if (locationListener == null) locationListener = new WeatherLocationListener(this, provider);
		final WeatherLocationListener listener = locationListener;
		WeatherHelper.savePreference("gpsactive", "1", getBaseContext());
		gpsSearch = 1;
		sendStatusBroadcast();
		new Thread(new Runnable() {
			public void run() {
				Location fix = null;
				try {
					// Asks only for the last known fix and makes no new request. A disabled
					// provider, an exception or no cached fix all end in null.
					if (lm.isProviderEnabled(provider)) fix = lm.getLastKnownLocation(provider);
				} catch (Exception e) {
					fix = null;
				}
				if (fix == null) WeatherHelper.savePreference("gpsproblem", "1", getBaseContext());
				else listener.onLocationChanged(fix);
				// Cleared whatever the outcome, so the status broadcast below always reports the
				// search as ended.
				gpsSearch = 0;
				WeatherHelper.savePreference("gpsactive", "0", getBaseContext());
				sendStatusBroadcast();
			}
		}).start();
	}

	/** Stores the last fix as location slot's coordinates and looks up its town. */
	public void saveLocationFromGps(final int slot) {
		if (lastLocation == null) return;
		final Context ctx = getBaseContext();
		final double lat = lastLocation.getLatitude();
		final double lon = lastLocation.getLongitude();
		WeatherHelper.savePreference(slot + "latitude", "" + lat, ctx);
		WeatherHelper.savePreference(slot + "longitude", "" + lon, ctx);
		// A non-empty result is not written by this method. Only a null or empty town gets the "?"
		// placeholders and an empty state.
		String town = WeatherHelper.reverseGeocode(slot, lat, lon, ctx);
		if (town == null || town.equals("")) {
			WeatherHelper.savePreference(slot + "townname", "?", ctx);
			WeatherHelper.savePreference(slot + "ibatown", "?", ctx);
			WeatherHelper.savePreference(slot + "locationstate", "", ctx);
		}
		// Reached whenever a fix existed, even if the town lookup found nothing.
		WeatherHelper.savePreference("gpsproblem", "0", ctx);
	}

	public void sendStatusBroadcast() {
		sendStatus(0, 0);
	}

	/** The status broadcast WeatherUpdateReceiver reads. */
	void sendStatus(int timeout, int clock) {
		// The action is the package name plus ".intent.filter". setPackage limits delivery to this
		// app's own receivers.
		Intent intent = new Intent(getApplicationInfo().packageName + ".intent.filter");
		intent.setPackage(getPackageName());
		intent.putExtra("nacitanychstr", loadedCount);
		intent.putExtra("hladamgpsstr", gpsSearch);
		intent.putExtra("timeoutstr", timeout);
		intent.putExtra("aktualnycasstr", clock);
		sendBroadcast(intent);
	}

	/** Asks every home-screen widget to redraw all its instances. */
	public void sendWidgetUpdates() {
		// These six providers get the standard update action. The second flip clock and the hourly
		// forecast use their own redraw actions below.
		String[] providers = {"weatherwidget", "smallwidget", "clockwidget", "forecastwidget", "largeweatherwidget", "flipclockwidget"};
		for (String c : providers) sendToWidget(c, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		redrawFlipClockWidget();
		sendToWidget("hourlyforecastwidget", "HOURLYFORECASTWIDGET_REDRAW");
	}

	/** The per-minute redraw of the widgets that show the time. */
	void redrawClockWidgets() {
		String[] providers = {"clockwidget", "flipclockwidget", "largeweatherwidget"};
		// A subset of the providers in sendWidgetUpdates: the ones that show the time.
		for (String c : providers) sendToWidget(c, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		redrawFlipClockWidget();
	}

	public void redrawChartWidget() {
		sendToWidget("specialwidget", "CHART_REDRAW");
	}

	public void redrawFlipClockWidget() {
		sendToWidget("flipclockwidget2", "FLIPCLOCKWIDGET_REDRAW");
	}

	/** An explicit broadcast to one of the app's widget providers (com.norritix.<name>). */
	private void sendToWidget(String provider, String action) {
		// An explicit component, so only the named receiver class gets the intent. The class name
		// is always built under com.norritix.
		sendBroadcast(new Intent(action).setClassName(this, "com.norritix." + provider));
	}

	/** Weather notification of each location with notificationbar<i> on, and the alert notifications. */
	public void updateNotifications() {
		Context ctx = getBaseContext();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		int count = WeatherHelper.countConfiguredLocations(ctx);
		// Format "None" turns off every weather notification but leaves alert notifications alone.
		boolean formatOn = !WeatherHelper.loadPreference("notifFormat", "White", ctx).equals("None");
		boolean alertsOn = prefs.getBoolean("weatheralerts", true) && prefs.getBoolean("alertsnotification", true);
		boolean onlyMine = prefs.getBoolean("alertsnotifmylocation", false);
		// Always visits slots 1 to 10, whatever the configured count, so notifications of slots
		// beyond the count are cancelled. Weather notifications use id i and alerts use 100+i:
		// slot 3 uses 3 and 103.
		for (int i = 1; i <= 10; i++) {
			boolean show = i <= count && formatOn && WeatherHelper.loadPreference("notificationbar" + i, "0", ctx).equals("1");
			if (show) {
				String temp = WeatherHelper.loadPreference(i + "tempACT", "", ctx);
				// Stored temperatures are Celsius. Any other chosen format converts the text
				// before display.
				if (!WeatherHelper.loadPreference("tempFormat", "°C", ctx).equals("°C")) temp = WeatherHelper.convertTemperature(temp);
				String cond = WeatherHelper.loadPreference(i + "actcondition", "", ctx);
				String town = WeatherHelper.loadPreference(i + "townname", "", ctx);
				Notification n = new Notification.Builder(ctx).setSmallIcon(R.drawable.notifweather)
						.setContentTitle(town + " " + temp + "°").setContentText(cond).setOngoing(true)
						.setContentIntent(mainScreenIntent(i, false)).build();
				nm.notify(i, n);
			} else {
				nm.cancel(i);
			}
			// An unreadable alert count stays 0, which hides the alert notification.
			int alerts = 0;
			try {
				alerts = Integer.parseInt(WeatherHelper.loadPreference(i + "alerts", "0", ctx));
			} catch (NumberFormatException e) {
			}
			// With "alertsnotifmylocation" on, only slot 1 can alert. Per slot, "alertsshow" = "0"
			// hides alerts.
			boolean showAlert = i <= count && alertsOn && alerts > 0 && (!onlyMine || i == 1)
					&& !WeatherHelper.loadPreference(i + "alertsshow", "1", ctx).equals("0");
			if (showAlert) {
				String town = WeatherHelper.loadPreference(i + "townname", "", ctx);
				Notification n = new Notification.Builder(ctx).setSmallIcon(R.drawable.notifalert)
						.setContentTitle(town).setContentText(WeatherHelper.loadPreference(i + "alerttitle0", "", ctx))
						.setNumber(alerts).setAutoCancel(true)
						.setContentIntent(mainScreenIntent(i, true)).build();
				nm.notify(100 + i, n);
			} else {
				nm.cancel(100 + i);
			}
		}
	}

	private PendingIntent mainScreenIntent(int location, boolean alert) {
		Intent intent = new Intent().setClassName(this, "com.norritix.NorriTixActivity");
		intent.putExtra("activitycaller", msgNotification);
		if (alert) intent.putExtra(EXTRA_ALERT_LOCATION, location);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request codes location and 100+location keep a separate PendingIntent for each slot and
		// kind. FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		return PendingIntent.getActivity(this, (alert ? 100 : 0) + location, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Pre-renders the chart caches on a new thread (FlipperPreloadTask). */
	public void startBackgroundSync() {
		new Thread(new FlipperPreloadTask(this)).start();
	}

	public void deleteCachedFiles() throws IOException {
		File dir = getBaseContext().getFilesDir();
		// Only files ending in ".wsg" are deleted, and the result of each delete is ignored.
		if (dir.isDirectory()) for (File f : dir.listFiles()) {
			if (f.toString().endsWith(".wsg")) f.delete();
		}
	}

	/** Renders every charts page of a location into its cache file. */
	public void renderWidgetBitmaps(int location, String orientation, int w, int h) {
		LanguageStrings strings = new LanguageStrings(getBaseContext());
		for (int k = 0; k < slotOrder.length; k++) {
			// Each page gets its own renderer. releaseBitmaps runs before the next page is built,
			// so only one page's bitmaps are held at a time.
			ChartRenderer cr = new ChartRenderer(getBaseContext(), "" + location, orientation, slotOrder[k], 0, w, h, 255, strings, false, true, true, false);
			cr.renderOffscreen();
			cr.releaseBitmaps();
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface t) {
		typeface = t;
	}

	/** Downloads an image; worker thread only. */
	public Drawable fetchUrlContent(String url) {
		Drawable d = null;
		try {
			// Any failure, including a bad URL, prints its trace and returns null.
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src");
			if (is != null) is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	private String getLocationProvider() {
		// Only the exact value "GPS" picks the GPS provider. The default and every other value use
		// the network provider.
		return WeatherHelper.loadPreference("mylocationgps", "GSM & WiFi", getBaseContext()).equals("GPS")
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	private void removeLocationListener() {
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
			// Nulled so later calls to requestLocationUpdates and startGpsSearch know no listener
			// is registered.
			locationListener = null;
		}
	}
}
