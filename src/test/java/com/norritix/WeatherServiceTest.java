/*
 * Runs WeatherService fetches end to end against StandInServer and checks what they leave behind:
 * preferences for each location, progress and timeout broadcasts, widget redraws, notifications,
 * and restarts by the boot receiver and the watchdog. setUp saves two locations with coordinates
 * and names, then creates the service. Most tests then call fetch, which starts the service's
 * update thread, waits for it to end and drains the main looper so queued broadcasts arrive before
 * any assertion. Expected values are computed by WeatherModel from the same coordinates and the
 * current time. tearDown waits for the app's remaining threads so none of them runs on into the
 * next test.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.WeatherModel;

/** A plain Application: the crash reporter would end the JVM when a background chart render fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherServiceTest {

	/**
	 * Latitude and longitude of the two locations; index 0 is location 1.
	 */
	static final double[][] PLACES = {{48.1486, 17.1077}, {40.7128, -74.006}};
	Application app;
	WeatherService service;

	@Before
	public void setUp() {
		// Fetches depend on this server, so it runs before the service is created; it is started
		// again here after the timeout test stops it.
		StandInServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 2; i++) {
			save(i + "latitude", "" + PLACES[i - 1][0]);
			save(i + "longitude", "" + PLACES[i - 1][1]);
			save(i + "ibatown", i == 1 ? "Bratislava" : "New York");
			save(i + "townname", i == 1 ? "Bratislava" : "New York");
			// Each location starts with offsetnum -99, which the refresh test expects a fetch to
			// overwrite with the zone's offset in hours.
			save(i + "offsetnum", "-99");
		}
		// Creating the service also starts the ticker service, which
		// serviceStartsTheWatchdogWhoseTickRestartsIt reads as the first started service.
		service = Robolectric.buildService(WeatherService.class).create().get();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Waits for threads the app started, such as background chart renders, so that they end
		// before the next test.
		AppHost.awaitAppThreads();
	}

	void save(String key, String value) {
		WeatherHelper.savePreference(key, value, app);
	}

	String load(String key) {
		return WeatherHelper.loadPreference(key, "", app);
	}

	/** Runs one fetch of the given mode to its end, as the service does it. */
	void fetch(int mode) throws InterruptedException {
		// Joining updateThread blocks until the fetch ends; idling the main looper afterwards
		// delivers the status broadcasts queued during it.
		service.startFetch(mode);
		service.updateThread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<Intent> status() {
		List<Intent> out = new ArrayList<Intent>();
		// Keeps only the status broadcasts, identified by their action, and skips widget and other
		// broadcasts.
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (i.getAction() != null && i.getAction().equals("com.norritix.intent.filter")) out.add(i);
		return out;
	}

	static int offsetMinutes(double[] p) {
		// The UTC offset in minutes of the zone that WeatherModel gives for these coordinates,
		// taken at the current instant so that daylight saving matches the fetch.
		return ZoneId.of(WeatherModel.zone(p[0], p[1]).getId()).getRules().getOffset(Instant.now()).getTotalSeconds() / 60;
	}

	@Test
	public void refreshStoresWhatTheScreensReadForEachLocation() throws Exception {
		save("2weatherproviderloc", "NOAA");
		// Mode 2 refreshes both locations here; location 2 is switched to NOAA so that one fetch
		// uses both providers.
		fetch(2);

		// A full refresh leaves lastofflinecheck empty and sets lastupdate and its text.
		assertEquals("", load("lastofflinecheck"));
		assertFalse(load("lastupdate").isEmpty());
		assertTrue(load("lastupdatetext").startsWith("Last update: "));
		for (int i = 1; i <= 2; i++) {
			double[] p = PLACES[i - 1];
			long now = System.currentTimeMillis() / 1000;
			// offsetnum is stored in hours; for example, 330 minutes is stored as 5.5.
			assertEquals(offsetMinutes(p) / 60.0f, Float.parseFloat(load(i + "offsetnum")), 0.01);
			assertEquals(WeatherModel.at(p[0], p[1], now).temp, Integer.parseInt(load(i + "tempACT")), 1.0);
			long[] sun = WeatherModel.sun(p[0], p[1], now);
			// Minute of the day at the location: epoch seconds become minutes, the offset is
			// added, and the double modulo keeps negative sums within 0..1439, so −30 becomes
			// 1410.
			int rise = (int) (((sun[0] / 60 + offsetMinutes(p)) % 1440 + 1440) % 1440);
			assertEquals(rise, Integer.parseInt(load(i + "sunrisenum")), 1);
			assertTrue(load(i + "sunrise").matches("\\d\\d:\\d\\d"));
			// The stored alert count must equal the number of alerts the model gives for that
			// place and time.
			assertEquals("" + WeatherModel.alerts(p[0], p[1], now).size(), load(i + "alerts"));
			for (int d = 1; d <= 5; d++) {
				assertFalse(load(i + "cond" + d).isEmpty());
				assertFalse(load(i + "predict" + d).isEmpty());
				assertTrue(Integer.parseInt(load(i + "tempH" + d)) >= Integer.parseInt(load(i + "tempL" + d)));
			}
			assertTrue(Integer.parseInt(load(i + "tempH")) >= Integer.parseInt(load(i + "tempL")));
			// tempH0 must equal today's tempH.
			assertEquals(load(i + "tempH"), load(i + "tempH0"));
		}

		// YR.no: hourly blocks in location time from the current hour, 15 fields, none empty.
		String day0 = load("1YRNO0");
		String block = WeatherHelper.extractBetween("<time>", "</time>", day0);
		// The fields follow "Z|"; the -1 limit keeps the empty field after the trailing bar, so
		// the 16 parts are 15 values plus that empty one.
		String[] f = block.substring(block.indexOf("Z|") + 2).split("\\|", -1);
		assertEquals(16, f.length);
		for (int k = 0; k < 15; k++) assertFalse("field " + k, f[k].isEmpty());
		// Start of the current UTC hour in epoch seconds; the first block must be this hour in
		// location time.
		long hour = System.currentTimeMillis() / 3600000 * 3600;
		// Converts that hour to the location's hour of day: 12:00 UTC with an offset of +60
		// minutes gives 13.
		int localHour = (int) (((hour / 60 + offsetMinutes(PLACES[0])) / 60) % 24);
		// Characters 10 to 20 come right after the 10-character yyyy-MM-dd date: the hour part and
		// its bar.
		assertEquals(String.format("T%02d:00:00Z|", localHour), block.substring(10, 21));
		WeatherModel.Hour h = WeatherModel.at(PLACES[0][0], PLACES[0][1], hour);
		assertEquals(h.temp, Float.parseFloat(f[0]), 0.05);
		assertEquals(WeatherModel.compass(h.windDeg), f[4]);
		assertEquals("" + Math.round(h.pressure), f[1]);
		// Location 1's count of stored hourly data must be at least 5; location 2, on NOAA, stores
		// 0 below.
		assertTrue(Integer.parseInt(load("1YRNO")) >= 5);

		// NOAA: daily texts the charts scrape, no hourly blocks.
		assertEquals("0", load("2YRNO"));
		assertTrue(load("2predict1").contains(" percent chance"));
		assertTrue(load("2predict1").contains("Winds "));

		// Progress 1, 2, then 0 = finished; the widgets were asked to redraw.
		List<Intent> st = status();
		List<Integer> progress = new ArrayList<Integer>();
		for (Intent i : st) progress.add(i.getIntExtra("nacitanychstr", -1));
		// The progress extras must show 1 before 2, and a 0 after the 2 that marks the end of the
		// fetch.
		assertTrue(progress.toString(), progress.indexOf(1) < progress.indexOf(2) && progress.lastIndexOf(0) > progress.indexOf(2));
		boolean widget = false;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			widget |= i.getComponent() != null && i.getComponent().getClassName().equals("com.norritix.weatherwidget");
		assertTrue(widget);
	}

	@Test
	public void sunriseKeepsTheMinutesOfANegativeHalfHourOffset() throws Exception {
		// Only location 2 moves here; its stored offset, sunrise and sunset are compared with
		// offsetMinutes, so the minutes of the offset count.
		double[] p = {47.5615, -52.7126};
		save("2latitude", "" + p[0]);
		save("2longitude", "" + p[1]);
		save("2ibatown", "St. John's");
		save("2townname", "St. John's");
		fetch(2);
		assertEquals(offsetMinutes(p) / 60.0f, Float.parseFloat(load("2offsetnum")), 0.01);
		long[] sun = WeatherModel.sun(p[0], p[1], System.currentTimeMillis() / 1000);
		// Sunset uses the same minute-of-day formula as sunrise, with a tolerance of one minute.
		assertEquals(((sun[0] / 60 + offsetMinutes(p)) % 1440 + 1440) % 1440, Integer.parseInt(load("2sunrisenum")), 1);
		assertEquals(((sun[1] / 60 + offsetMinutes(p)) % 1440 + 1440) % 1440, Integer.parseInt(load("2sunsetnum")), 1);
	}

	@Test
	public void switchingTheProviderChangesTheSource() throws Exception {
		save("1weatherproviderloc", "YR.no");
		fetch(2);
		String yr = load("1YRNO1");
		// Splitting on "<time>" gives one more piece than there are tags; YR.no stores 24 blocks
		// for day 1 and no 1YRNO-max5 key.
		assertEquals(24, yr.split("<time>").length - 1);
		assertEquals("", load("1YRNO-max5"));

		save("1weatherproviderloc", "OpenWeatherMap");
		fetch(2);
		String owm = load("1YRNO1");
		// OpenWeatherMap stores 8 blocks for the same day and does set 1YRNO-max5.
		assertEquals(8, owm.split("<time>").length - 1);
		assertFalse(load("1YRNO-max5").isEmpty());
	}

	@Test
	public void unreachableServerEndsInTimeoutAndKeepsTheOldData() throws Exception {
		save("1tempACT", "7");
		save("1YRNO0", "<time>old</time>");
		save("lastupdate", "5");
		// Stopping the server makes every request fail; the finally block restarts it even if
		// fetch throws, so later tests can still connect.
		StandInServer.stop();
		try {
			fetch(2);
		} finally {
			StandInServer.ensureStarted();
		}
		// the timeout status comes with the end's count, so no later status redraws over its text
		List<Intent> st = status();
		int t = 0;
		while (st.get(t).getIntExtra("timeoutstr", 0) != 1) t++;
		// Every status from that one to the last must carry nacitanychstr 0.
		for (Intent i : st.subList(t, st.size())) assertEquals(0, i.getIntExtra("nacitanychstr", -1));
		// The old values survive, loadedCount is back to 0 and the refreshing flag is cleared.
		assertEquals("7", load("1tempACT"));
		assertEquals("<time>old</time>", load("1YRNO0"));
		assertEquals("5", load("lastupdate"));
		assertEquals(0, service.loadedCount);
		assertFalse(service.refreshing);
	}

	@Test
	public void offlineUpdateMovesCurrentConditionsToTheHour() throws Exception {
		// A full fetch first stores the hourly blocks that the offline update reads.
		fetch(2);
		save("1tempACT", "99");
		save("1actcondition", "none");
		// Ten minutes before now: 600,000 ms.
		save("lastupdate", "" + (System.currentTimeMillis() - 600000));
		save("lastofflinecheck", "0");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autoupdate", true).commit();
		// Mode 0 with autoupdate on runs the offline update, which copies the current values from
		// the stored hourly block for this hour.
		fetch(0);

		long now = System.currentTimeMillis();
		long local = now / 60000 + offsetMinutes(PLACES[0]);
		int hour = (int) ((local / 60) % 24);
		// After the half hour the next hour is used, unless it would pass 23: 14:40 picks 15,
		// while 23:40 stays at 23.
		if (local % 60 > 30 && hour < 23) hour++;
		String blocks = load("1YRNO0");
		String block = WeatherHelper.extractBetween("<time>", "</time>", blocks);
		// The block for that hour replaces the default; if no block matches, the first block is
		// used.
		for (String b : blocks.split("<time>")) if (b.contains(String.format("T%02d:00:00Z|", hour))) block = b;
		String[] f = block.substring(block.indexOf("Z|") + 2).split("\\|");
		assertEquals("" + Math.round(Float.parseFloat(f[0])), load("1tempACT"));
		// Field 0 is the temperature, which is rounded, and field 6 is the condition text.
		assertEquals(f[6], load("1actcondition"));
		assertTrue(Long.parseLong(load("lastofflinecheck")) > 0);
	}

	@Test
	public void bootReceiverStartsTheService() {
		shadowOf(app).clearStartedServices();
		// While bootstart is unset, the receiver starts WeatherService on boot.
		new bootreceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WeatherService.class.getName(), started.getComponent().getClassName());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("bootstart", false).commit();
		new bootreceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With bootstart set to false, nothing is started.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void minuteTickSendsTheClockAndRefreshesInAWindowAcrossMidnight() throws Exception {
		java.util.Calendar c = java.util.Calendar.getInstance();
		int now = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
		// The window runs from two minutes after now to one minute after now, so it wraps past
		// midnight and includes now; at 10:00 it runs from 10:02 to 10:01. The % 1440 handles
		// 23:59, giving 0:01 and 0:00.
		save("refreshfrom", String.format("%d:%02d", (now + 2) % 1440 / 60, (now + 2) % 60));
		save("refreshto", String.format("%d:%02d", (now + 1) % 1440 / 60, (now + 1) % 60));
		save("lastupdate", "5");
		// The tick reaches the service only when the main looper runs; the refresh it starts is
		// then joined and its broadcasts delivered.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		service.updateThread.join();
		shadowOf(Looper.getMainLooper()).idle();

		boolean clock = false;
		for (Intent i : status()) clock |= i.getIntExtra("aktualnycasstr", 0) == 1;
		assertTrue(clock);
		// lastupdate was 5, so a changed value shows that a refresh ran.
		assertNotEquals("5", load("lastupdate"));
	}

	@Test
	public void serviceStartsTheWatchdogWhoseTickRestartsIt() {
		// The first started service is the ticker, started when setUp created the service.
		Intent ticker = shadowOf(app).getNextStartedService();
		assertEquals(WeatherServiceTicker.class.getName(), ticker.getComponent().getClassName());
		Robolectric.buildService(WeatherServiceTicker.class).create();
		// The ticker's broadcast makes it start WeatherService again.
		app.sendBroadcast(new Intent("com.norritix.WeatherService.TickerService"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WeatherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void notificationsPerLocationAndForAlertsOpenTheMainScreen() {
		// Location 1 has its notification turned on; location 2 has one alert whose display is
		// turned on.
		save("notificationbar1", "1");
		save("1tempACT", "22");
		save("tempFormat", "°F");
		save("2alerts", "1");
		save("2alerttitle0", "Wind warning");
		save("2alertsshow", "1");
		service.updateNotifications();

		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 22 °C is 71.6 °F, shown as 72° after the town name; location 2 has no notification under
		// id 2.
		assertEquals("Bratislava 72°", shadowOf(nm).getNotification(1).extras.getString(android.app.Notification.EXTRA_TITLE));
		assertNull(shadowOf(nm).getNotification(2));
		// Location 2's alert is under id 102, and tapping it opens the main activity with 2 in
		// EXTRA_ALERT_LOCATION.
		android.app.Notification alert = shadowOf(nm).getNotification(102);
		Intent open = shadowOf(alert.contentIntent).getSavedIntent();
		assertEquals("com.norritix.NorriTixActivity", open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra(WeatherService.EXTRA_ALERT_LOCATION, 0));

		save("2alertsshow", "0");
		service.updateNotifications();
		// With alertsshow off, the next update removes the alert notification.
		assertNull(shadowOf(nm).getNotification(102));
	}
}
