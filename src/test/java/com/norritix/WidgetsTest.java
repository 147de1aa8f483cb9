/*
 * Places each home-screen widget through Robolectric's AppWidgetManager shadow and checks what its
 * views show, what its clicks start and which preference keys it writes. setUp stores location 1's
 * town, current temperature and five days of forecast, which the widgets read when placed, and
 * place asserts that each new widget registers its type code. The hourly-list tests store day 0
 * and day 1 of hourly entries for a location at UTC+5:30 while the device zone is New York, so
 * they separate location time from device time; tearDown restores the device zone afterwards. Some
 * tests also run a full WeatherService fetch or send broadcasts, then drain the main looper before
 * reading the views.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.rentenex.BillingManager;

import standin.StandInServer;

/** The home-screen widgets, placed through Robolectric's AppWidgetManager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Context ctx;
	private SharedPreferences prefs;
	private ShadowAppWidgetManager host;
	/**
	 * The zone at class creation, restored after each test because some tests change the default
	 * zone.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	/** Location 1 as a refresh stores it. */
	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		host = shadowOf(AppWidgetManager.getInstance(ctx));
		SharedPreferences.Editor e = prefs.edit();
		// The widgets split "Bratislava, Slovakia" into town and country.
		e.putString("1townname", "Bratislava, Slovakia").putString("1tempACT", "21").putString("1actcondition", "Cloudy")
			.putString("1tempH", "25").putString("1tempL", "12");
		// Day d has a high of 20 + d and a low of d, so day 1 is 21/1 and day 5 is 25/5.
		for (int d = 1; d <= 5; d++) e.putString("1tempH" + d, "" + (20 + d)).putString("1tempL" + d, "" + d).putString("1cond" + d, "Cloudy");
		e.commit();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(deviceZone);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Places a widget as the launcher does; it registers with its type code. */
	private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout, String type) {
		// createWidget runs the provider's update, which registers the id; the type-code check
		// fails if the provider skips registration.
		int id = host.createWidget(provider, layout);
		assertEquals(type, prefs.getString("widget_type_id_" + id, ""));
		return id;
	}

	@Test
	public void weatherWidgetShowsTheLocationsWeather() {
		View v = host.getViewFor(place(weatherwidget.class, R.layout.widgetview, "100"));
		// The comma-separated name is shown on two lines, and temp1 and temp2 show day 1's high
		// and "/low".
		assertEquals("Bratislava\nSlovakia", text(v, R.id.mesto));
		assertEquals("21°", text(v, R.id.acttemperature));
		assertEquals("Cloudy", text(v, R.id.condwidget));
		assertEquals("21°", text(v, R.id.temp1));
		assertEquals("/1°", text(v, R.id.temp2));
	}

	@Test
	public void refreshFromTheStandInRedrawsThePlacedWidgets() throws Exception {
		StandInServer.ensureStarted();
		prefs.edit().remove("1tempACT").putString("1latitude", "48.1486").putString("1longitude", "17.1077")
			.putString("1ibatown", "Bratislava").putString("1offsetnum", "-99").commit();
		int weather = place(weatherwidget.class, R.layout.widgetview, "100");
		int small = place(smallwidget.class, R.layout.smallwidgetview, "103");
		int clock = place(clockwidget.class, R.layout.clockwidgetview, "101");
		assertEquals("-°", text(host.getViewFor(weather), R.id.acttemperature));
		ServiceController<WeatherService> started = Robolectric.buildService(WeatherService.class).create();
		WeatherService service = started.get();
		service.startFetch(2);
		service.updateThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		started.destroy();
		String temp = prefs.getString("1tempACT", "");
		// The fetched temperature is a whole number, possibly negative, and each placed widget
		// must show it in its own format.
		assertTrue(temp.matches("-?\\d+"));
		assertEquals(temp + "°", text(host.getViewFor(weather), R.id.acttemperature));
		assertEquals(temp + "°", text(host.getViewFor(small), R.id.smalltemp));
		assertEquals(" " + temp + "° ", text(host.getViewFor(clock), R.id.aktualnatemp));
	}

	@Test
	public void weatherWidgetKeepsDayHighsFirstInFahrenheit() {
		prefs.edit().putString("tempFormat", "°F").commit();
		View v = host.getViewFor(place(weatherwidget.class, R.layout.widgetview, "100"));
		// 21 °C = 69.8 °F, which rounds to 70, and 1 °C = 33.8 °F, which rounds to 34.
		assertEquals("70°", text(v, R.id.temp1));
		assertEquals("/34°", text(v, R.id.temp2));
	}

	@Test
	public void largeWidgetShowsTheLocationsWeather() {
		View v = host.getViewFor(place(largeweatherwidget.class, R.layout.largewidgetview, "106"));
		// The large widget puts the town and the country in separate views.
		assertEquals("Bratislava", text(v, R.id.mesto));
		assertEquals("Slovakia", text(v, R.id.mesto2));
		assertEquals("21°", text(v, R.id.acttemperature));
	}

	@Test
	public void smallWidgetShowsTheTemperature() {
		View v = host.getViewFor(place(smallwidget.class, R.layout.smallwidgetview, "103"));
		assertEquals("21°", text(v, R.id.smalltemp));
	}

	@Test
	public void forecastWidgetShowsFiveDays() {
		View v = host.getViewFor(place(forecastwidget.class, R.layout.widgetforecastview, "102"));
		assertEquals("21°", text(v, R.id.wtemp1));
		// wtemp1 is day 1's high and wtemp10 is day 5's low, 5.
		assertEquals("/5°", text(v, R.id.wtemp10));
	}

	@Test
	public void clockWidgetShowsTemperatureAndTime() {
		View v = host.getViewFor(place(clockwidget.class, R.layout.clockwidgetview, "101"));
		assertEquals(" 21° ", text(v, R.id.aktualnatemp));
		// The clock shows HH:mm, with two digits each.
		assertTrue(text(v, R.id.currenttime).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void flipClockShowsTheLocationsWeather() {
		View v = host.getViewFor(place(flipclockwidget.class, R.layout.flipwidgetview, "104"));
		assertEquals("21°", text(v, R.id.acttemperaturefc));
		assertEquals("Bratislava\nSlovakia", text(v, R.id.mestofc));
	}

	@Test
	public void flipClockTwoStaysLockedUnpaid() {
		View v = host.getViewFor(place(flipclockwidget2.class, R.layout.flipwidget2view, "105"));
		assertEquals(View.VISIBLE, v.findViewById(R.id.lockedwidgetlayout).getVisibility());
		// Without an unlock, the widget shows a lock message and "?°" instead of the weather.
		assertEquals("Widget is locked", text(v, R.id.mestofc));
		assertEquals("?°", text(v, R.id.acttemperaturefc));
	}

	@Test
	public void paidFlipClockTwoShowsEachInstancesOwnLocation() {
		// The unlock a confirmed purchase of the widget feature stores.
		prefs.edit().putString("anakundaunlock" + BillingManager.rewardIds[16] + "|0", "0")
			.putString("2townname", "Wien").putString("2tempACT", "17").commit();
		// Two instances: a keeps the default location 1, while b is set to location 2 before the
		// update.
		int a = host.createWidget(flipclockwidget2.class, R.layout.flipwidget2view);
		int b = host.createWidget(flipclockwidget2.class, R.layout.flipwidget2view);
		prefs.edit().putString("widget_location_id_" + b, "2").commit();
		// One update broadcast for both ids must draw each instance with its own location.
		host.getAppWidgetProviderFor(a).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {a, b}));
		assertEquals("21°", text(host.getViewFor(a), R.id.acttemperaturefc));
		assertEquals("Wien", text(host.getViewFor(b), R.id.mestofc));
		assertEquals("17°", text(host.getViewFor(b), R.id.acttemperaturefc));
	}

	@Test
	public void flipClockTwoLinksToTheDesignerAndTheOfferAndDismissesItsHelp() {
		// An onclockclick intent is stored as a URI string, yet the settings button must still
		// open the clock designer.
		prefs.edit().putString("onclockclick", new Intent(Intent.ACTION_DIAL).toUri(0)).commit();
		int id = place(flipclockwidget2.class, R.layout.flipwidget2view, "105");
		View v = host.getViewFor(id);
		v.findViewById(R.id.clickwidgetsettings).performClick();
		assertEquals("com.norritix.preferenceclock", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.flipback).performClick();
		Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.norritix.NorriTixActivity", offer.getComponent().getClassName());
		// The back of the flip clock opens the main screen with msgDailyReset as the caller.
		assertEquals(WeatherService.msgDailyReset, offer.getIntExtra("activitycaller", 0));
		assertEquals(View.VISIBLE, v.findViewById(R.id.helpwidgetlayout).getVisibility());
		v.findViewById(R.id.helpbutton2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the main looper runs, the help button hides the help layout as INVISIBLE, not
		// GONE.
		assertEquals(View.INVISIBLE, host.getViewFor(id).findViewById(R.id.helpwidgetlayout).getVisibility());
	}

	@Test
	public void tapOpensTheMainScreenWithItsCaller() {
		View v = host.getViewFor(place(weatherwidget.class, R.layout.widgetview, "100"));
		v.findViewById(R.id.mainlayout).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.norritix.NorriTixActivity", started.getComponent().getClassName());
		// The tap passes msgRefresh as activitycaller.
		assertEquals(WeatherService.msgRefresh, started.getIntExtra("activitycaller", 0));
	}

	@Test
	public void deletingAWidgetClearsItsKeys() {
		int id = place(smallwidget.class, R.layout.smallwidgetview, "103");
		// setClass addresses the broadcast to the smallwidget provider; the looper must run before
		// the delete handler's effects can be seen.
		ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(ctx, smallwidget.class)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		// Both the type key and the location key of the deleted id are removed.
		assertFalse(prefs.contains("widget_type_id_" + id));
		assertFalse(prefs.contains("widget_location_id_" + id));
	}

	/** One day of hourly entries as the service stores them; each hour's temperature is base + hour. */
	private static String hours(Calendar day, int base) {
		StringBuilder sb = new StringBuilder();
		String date = android.text.format.DateFormat.format("yyyy-MM-dd", day).toString();
		for (int h = 0; h < 24; h++)
			sb.append("<time>").append(date).append(String.format("T%02d:00:00Z|%d|1013|60|18|NW|0.4|Cloudy|3|0|75|</time>", h, base + h));
		return sb.toString();
	}

	/** The hourly list of a widget placed for location 1 (UTC+5:30), with the device in New York. */
	private RemoteViewsService.RemoteViewsFactory hourlyList(boolean hours24) {
		// The device zone differs from the location's, so any use of device time shows the wrong
		// hour.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		Calendar loc = Calendar.getInstance();
		// The location's current date, so day 0 is today there with temperatures 0..23, and day 1
		// holds 100..123.
		loc.setTime(WeatherHelper.getTimeInZone("GMT+5:30"));
		String today = hours(loc, 0);
		loc.add(Calendar.DATE, 1);
		// ampmFormat true gives the 24-hour labels that
		// hourlyListShowsTheLocationsHoursInLocationTime expects; false gives 12-hour labels with
		// AM or PM.
		prefs.edit().putString("1offsetnum", "5.5").putBoolean("ampmFormat", hours24)
			.putString("1YRNO0", today).putString("1YRNO1", hours(loc, 100)).commit();
		int id = host.createWidget(hourlyforecastwidget.class, R.layout.hourlyforecastwidgetview);
		RemoteViewsService.RemoteViewsFactory list = Robolectric.setupService(hourlyforecastwidgetservice.class)
			.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		list.onCreate();
		// The hourly widget registers type 109, and its list has three rows.
		assertEquals("109", prefs.getString("widget_type_id_" + id, ""));
		assertEquals(3, list.getCount());
		return list;
	}

	private static int locationHour() {
		// The current hour at UTC+5:30, which the first slot must show.
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30")).get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void hourlyListShowsTheLocationsHoursInLocationTime() {
		RemoteViewsService.RemoteViewsFactory list = hourlyList(true);
		View first = list.getViewAt(0).apply(ctx, null);
		int h = locationHour();
		assertEquals("" + h, text(first, R.id.currenttime0));
		assertEquals(h + "°", text(first, R.id.temperature0));
		assertEquals("75%", text(first, R.id.cloudiness0));
		View last = list.getViewAt(2).apply(ctx, null);
		int h23 = (h + 23) % 24;
		// Slot 7 of row 2 is 23 hours after now; if that hour wrapped past midnight it comes from
		// day 1 with base 100, so h = 10 gives 9 and 109°.
		assertEquals((h23 < h ? 100 + h23 : h23) + "°", text(last, R.id.temperature7));
	}

	@Test
	public void hourlyListLabelsTwelveHourTimes() {
		View first = hourlyList(false).getViewAt(0).apply(ctx, null);
		int h = locationHour();
		// Maps 0 to 12 and 13 to 1; hours below 12 are AM.
		assertEquals("" + ((h + 11) % 12 + 1), text(first, R.id.currenttime0));
		assertEquals(h < 12 ? "AM" : "PM", text(first, R.id.timeampm0));
	}

	@Test
	public void hourlyListDropsHoursMissingFromNewData() {
		RemoteViewsService.RemoteViewsFactory list = hourlyList(true);
		prefs.edit().putString("1YRNO0", "").putString("1YRNO1", "").commit();
		list.onDataSetChanged();
		// onDataSetChanged reads the preferences again; with both days empty, the slot shows "-".
		assertEquals("-", text(list.getViewAt(0).apply(ctx, null), R.id.temperature0));
	}

	@Test
	public void hourlyListReadsTheFieldsAfterAnEmptyWindDirection() {
		RemoteViewsService.RemoteViewsFactory list = hourlyList(true);
		// OpenWeatherMap gives no wind direction in calm weather.
		prefs.edit().putString("1YRNO0", prefs.getString("1YRNO0", "").replace("|NW|", "||"))
			.putString("1YRNO1", prefs.getString("1YRNO1", "").replace("|NW|", "||")).commit();
		list.onDataSetChanged();
		// The empty field keeps the other fields in place, so cloudiness is still read as 75%.
		assertEquals("75%", text(list.getViewAt(0).apply(ctx, null), R.id.cloudiness0));
	}

	@Test
	public void hourlyListReadsTheNextDayWhenDayZeroIsYesterdayAtTheLocation() {
		RemoteViewsService.RemoteViewsFactory list = hourlyList(true);
		Calendar loc = Calendar.getInstance();
		loc.setTime(WeatherHelper.getTimeInZone("GMT+5:30"));
		String today = hours(loc, 100);
		loc.add(Calendar.DATE, -1);
		// Stale data after local midnight: day 0 is still yesterday.
		prefs.edit().putString("1YRNO0", hours(loc, 0)).putString("1YRNO1", today).commit();
		list.onDataSetChanged();
		// The list must skip the stale day and take the current hour from day 1, which gives 100 +
		// hour.
		assertEquals((100 + locationHour()) + "°", text(list.getViewAt(0).apply(ctx, null), R.id.temperature0));
	}

	@Test
	public void clockWidgetNamesTheWeekdayOfTheLocation() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// With UTC as the device zone, +13 after noon lands on the next date and −12 before noon
		// on the previous one, so the location's weekday always differs from the device's.
		String offset = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? "13" : "-12";
		prefs.edit().putString("1offsetnum", offset).putBoolean("widgettimemylocation", true)
			.putBoolean("clockwidgetdayname", true).commit();
		// With both flags set, the expected date text is the weekday name at the location, taken
		// from the same language table.
		View v = host.getViewFor(place(clockwidget.class, R.layout.clockwidgetviewt, "101"));
		int day = Calendar.getInstance(TimeZone.getTimeZone("GMT" + (offset.equals("13") ? "+13" : "-12"))).get(Calendar.DAY_OF_WEEK);
		assertEquals(WeatherHelper.getDayName(day, true, new LanguageStrings(ctx)), text(v, R.id.datum));
	}

	@Test
	public void chartWidgetsDrawLockedChartsAndOpenTheirOwnMenus() {
		int a = place(specialwidget.class, R.layout.chartwidgetview, "107");
		int b = place(specialwidget.class, R.layout.chartwidgetview, "107");
		// Placing the widget alone sets the chart image.
		assertNotNull(((ImageView) host.getViewFor(a).findViewById(R.id.chartwidgetimage)).getDrawable());
		host.getViewFor(a).findViewById(R.id.LinearLayout01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening b's menu after a's must leave a's menu open too, so the menu state is kept for
		// each widget id.
		host.getViewFor(b).findViewById(R.id.LinearLayout01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, host.getViewFor(a).findViewById(R.id.buttonslayout).getVisibility());
		assertEquals(View.VISIBLE, host.getViewFor(b).findViewById(R.id.buttonslayout).getVisibility());
	}

	@Test
	public void chartWidgetRebuiltWithItsMenuOpenKeepsTheChartAndButtons() {
		int a = place(specialwidget.class, R.layout.chartwidgetview, "107");
		host.getViewFor(a).findViewById(R.id.LinearLayout01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A launcher restart or rotation builds the widget again from the views it last got.
		host.reconstructWidgetViewAsIfPhoneWasRotated(a);
		View v = host.getViewFor(a);
		assertNotNull(((ImageView) v.findViewById(R.id.chartwidgetimage)).getDrawable());
		assertEquals(View.VISIBLE, v.findViewById(R.id.buttonslayout).getVisibility());
		v.findViewById(R.id.imag1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking imag1 stores chart type "0" under a key ending in this widget's id.
		assertEquals("0", prefs.getString("widgetgraphtype" + a, ""));
	}
}
