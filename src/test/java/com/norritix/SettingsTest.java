/*
 * Exercises the settings screen, the first-run setup screens, the flip-clock options and their
 * demo service, the widget list and the language download under Robolectric. Before each test a
 * real WeatherService is created and registered as the binding target for these screens. A
 * purchase is simulated by writing the preference that buy() stores, so a test can show a locked
 * row refusing a choice and then accepting it. Most tests tap a row, answer the dialog it opens
 * through the shadow dialog, idle the main looper, and then check both the stored preference and
 * what the screen shows.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.rentenex.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The Robolectric application for the whole class. sp() reads its default shared preferences,
	 * the same store the tested screens write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The settings screens bind the weather service, as on a device. */
	@org.junit.Before
	public void bindWeatherService() {
		// create() runs onCreate on the service. The binder returned by onBind is then registered,
		// so any bindService for WeatherService made by a tested screen connects to this instance.
		WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, WeatherService.class),
				service.onBind(new Intent(app, WeatherService.class)));
	}

	private SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** A purchase of the given reward, as the billing service stores a confirmed one. */
	private void buy(int rewardId) {
		// The key joins "anakundaunlock", the reward id and "|0". In
		// lockedRefreshIntervalKeepsItsValueAndOpensTheOffer, the same open screen accepts the
		// locked choice right after this write, without being rebuilt.
		sp().edit().putString("anakundaunlock" + rewardId + "|0", "0").commit();
	}

	private preferences openSettings() {
		return Robolectric.buildActivity(preferences.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a list row and then the entry with the given value in the dialog it opens. */
	private static void choose(preferences s, String key, String value) {
		// The key must name a ListPreference, or the cast fails. performClick opens its list
		// dialog, and the first idle lets the dialog show. findIndexOfValue turns the value into
		// the row index to click, and the second idle runs the work that the click posted.
		ListPreference row = (ListPreference) s.findPreference(key);
		row.performClick(s.getPreferenceScreen());
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row.findIndexOfValue(value));
		idle();
	}

	@Test
	public void unitChangeShowsInSummaryAndMarksScreensForRedraw() {
		preferences s = openSettings();
		choose(s, "speedFormat", "mph");
		assertEquals("mph", sp().getString("speedFormat", ""));
		assertEquals("mph", s.findPreference("speedFormat").getSummary().toString());
		// Besides the value and its summary, the unit change must set widgetchange to "1", the
		// redraw mark named in the test.
		assertEquals("1", sp().getString("widgetchange", ""));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // as MainScreenTest: the main screen's text views measure through real Paint
	public void temperatureUnitChangeShowsOnTheMainScreen() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		NorriTixActivity main = AppHost.launch().get();
		AppHost.awaitRefresh();
		// The Celsius value is read before the switch. The expected reading is C * 9 / 5 + 32
		// rounded, so "21.4" gives 70.52 and then "71".
		String celsius = sp().getString("1tempACT", "");
		main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.Settings));
		// The settings screen is built from the intent that the Settings menu item started.
		// Choosing °F there must redraw the main screen, which stays open behind it.
		preferences s = Robolectric.buildActivity(preferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
		choose(s, "tempFormat", "°F");
		assertEquals("°F", AppHost.text(main, R.id.tempsymbol));
		assertEquals("" + Math.round(Float.parseFloat(celsius) * 9 / 5 + 32), AppHost.text(main, R.id.currenttemphd));
	}

	@Test
	public void myLocationOffAndOnAgainListensForFixes() {
		// Starts with mylocation on, and two clicks turn it off and on again. A service created
		// afterwards must leave exactly one location listener in total, so the toggle adds no
		// duplicate registration and loses none.
		sp().edit().putBoolean("mylocation", true).commit();
		preferences s = openSettings();
		Preference row = s.findPreference("mylocation");
		row.performClick(s.getPreferenceScreen());
		row.performClick(s.getPreferenceScreen());
		Robolectric.buildService(WeatherService.class).create();
		assertEquals(1, shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
	}

	@Test
	public void colourPickStoresAndShowsItsColour() {
		// Buys the reward at index 11. Without it, the same row opens the offer instead of the
		// picker, as lockedColourRowKeepsItsColourAndOpensTheOffer shows.
		buy(BillingManager.rewardIds[11]);
		preferences s = openSettings();
		Preference row = s.findPreference("fontcolor1");
		row.performClick(s.getPreferenceScreen());
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		idle();
		// drag to the bottom of the saturation/brightness square: no brightness, black
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long t = SystemClock.uptimeMillis();
		// The touch lands at x 1 and at twice the square's height, below its bottom edge.
		square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, square.getHeight() * 2, 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// "" + 0xFF000000 is the signed int string "-16777216", and the summary shows the same
		// colour as #000000.
		assertEquals("" + 0xFF000000, sp().getString("fontcolor1", ""));
		assertEquals("#000000", row.getSummary().toString());
	}

	@Test
	public void lockedRefreshIntervalKeepsItsValueAndOpensTheOffer() {
		preferences s = openSettings();
		// Without the reward at index 18, choosing "5 minutes" is refused. The value stays "30
		// minutes" and the offer dialog shows; after buy(), the same choice is stored.
		choose(s, "refreshinterval", "5 minutes");
		assertEquals("30 minutes", sp().getString("refreshinterval", ""));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		buy(BillingManager.rewardIds[18]);
		choose(s, "refreshinterval", "5 minutes");
		assertEquals("5 minutes", sp().getString("refreshinterval", ""));
	}

	@Test
	public void lockedColourRowKeepsItsColourAndOpensTheOffer() {
		preferences s = openSettings();
		s.findPreference("fontcolor1").performClick(s.getPreferenceScreen());
		idle();
		// colorpicker stays empty, and the latest dialog is not an AlertDialog. So the unpaid tap
		// opened the offer rather than the colour picker.
		assertEquals("", sp().getString("colorpicker", ""));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstRunWritesItsSixFormatsAndTheProvider() {
		// Six spinners are set by position; position 7 of configspinner2, for example, must store
		// MM/DD/YYYY. The idle lets their selection listeners run, then CONTINUE stores the
		// formats together with the notification colours and the default landscape wallpaper.
		initconfig1 first = Robolectric.buildActivity(initconfig1.class).setup().get();
		((Spinner) first.findViewById(R.id.configspinner1)).setSelection(1);
		((Spinner) first.findViewById(R.id.configspinner2)).setSelection(7);
		((Spinner) first.findViewById(R.id.configspinner3)).setSelection(1);
		((Spinner) first.findViewById(R.id.configspinner4)).setSelection(1);
		((Spinner) first.findViewById(R.id.configspinner5)).setSelection(2);
		((Spinner) first.findViewById(R.id.configspinner6)).setSelection(4);
		idle();
		first.findViewById(R.id.CONTINUE).performClick();
		assertEquals("h:mm", sp().getString("timeFormat", ""));
		assertEquals("MM/DD/YYYY", sp().getString("dateFormat", ""));
		assertEquals("°F", sp().getString("tempFormat", ""));
		assertEquals("mph", sp().getString("speedFormat", ""));
		assertEquals("White", sp().getString("notifFormat", ""));
		assertEquals("Black", sp().getString("notifFormat2", ""));
		assertEquals("1 hour", sp().getString("refreshinterval", ""));
		assertEquals("Default theme", sp().getString("backgroundwallpaperlandscape", ""));

		// The second setup screen is built from the intent the first one started, so it gets any
		// extras that intent carries. Tapping provider3 stores the provider and starts the themes
		// screen.
		Intent next = shadowOf(first).getNextStartedActivity();
		initconfig2 second = Robolectric.buildActivity(initconfig2.class, next).setup().get();
		second.findViewById(R.id.provider3).performClick();
		assertEquals("OpenWeatherMap", sp().getString("weatherprovider", ""));
		assertEquals(themes.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunRefusesTheLockedIntervals() {
		initconfig1 first = Robolectric.buildActivity(initconfig1.class).setup().get();
		Spinner interval = (Spinner) first.findViewById(R.id.configspinner6);
		// Position 0 is a locked interval. The spinner is moved back to "30 minutes" and the offer
		// dialog shows.
		interval.setSelection(0);
		idle();
		assertEquals("30 minutes", interval.getSelectedItem().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void firstRunPreselectsTheDeviceFormatsWestOfUtc() {
		// The default locale and time zone belong to the whole JVM, so they are saved here and
		// restored in finally. Otherwise later tests would run in Finnish and in Los Angeles time.
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
			Locale.setDefault(new Locale("fi", "FI"));
			initconfig1 first = Robolectric.buildActivity(initconfig1.class).setup().get();
			// With the Finnish locale, the date spinner preselects D.M.YYYY. clockFormatIndex is
			// called after the switch to the US locale and, with the Los Angeles zone, must return
			// 1.
			assertEquals("D.M.YYYY", ((Spinner) first.findViewById(R.id.configspinner2)).getSelectedItem().toString());
			Locale.setDefault(Locale.US);
			assertEquals(1, first.clockFormatIndex());
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void firstRunOpensInARegionWithoutAThreeLetterCode() {
		Locale locale = Locale.getDefault();
		try {
			// Latin American Spanish: a numeric UN region with no ISO three-letter country code
			Locale.setDefault(new Locale("es", "419"));
			// Locale.getISO3Country throws MissingResourceException for region 419. The first
			// screen must still open, with Celsius and km/h chosen.
			initconfig1 first = Robolectric.buildActivity(initconfig1.class).setup().get();
			assertEquals("°C", ((Spinner) first.findViewById(R.id.configspinner3)).getSelectedItem().toString());
			assertEquals("km/h", ((Spinner) first.findViewById(R.id.configspinner4)).getSelectedItem().toString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void flipClockDesignerStaysLockedUntilBoughtAndTheAddOnIsThere() {
		// Unpaid, the theme row is disabled and the unlock row is present. The checks that follow
		// cover the bought state and then the add-on installed.
		preferenceclock host = Robolectric.buildActivity(preferenceclock.class).setup().get();
		ClockPreferenceFragment f = (ClockPreferenceFragment) host.contentFragment;
		assertFalse(f.findPreference("flipclockwidget_clocktheme").isEnabled());
		assertNotNull(f.findPreference("flipclockwidget_unlock"));

		// After buying the reward at index 16, the screen is rebuilt. The unlock row is gone and
		// the add-on row appears, but the theme row stays disabled without the add-on package.
		buy(BillingManager.rewardIds[16]);
		f = (ClockPreferenceFragment) Robolectric.buildActivity(preferenceclock.class).setup().get().contentFragment;
		assertNull(f.findPreference("flipclockwidget_unlock"));
		assertFalse(f.findPreference("flipclockwidget_clocktheme").isEnabled());
		assertNotNull(f.findPreference("flipclockwidget_addon"));

		android.content.pm.PackageInfo addon = new android.content.pm.PackageInfo();
		addon.packageName = "com.norritix.flipclockdesigner";
		shadowOf(app.getPackageManager()).installPackage(addon);
		// After the add-on package is installed, refreshPreferences must enable the theme row on
		// the existing fragment, without building the screen again.
		f.refreshPreferences();
		Preference theme = f.findPreference("flipclockwidget_clocktheme");
		assertTrue(theme.isEnabled());
		theme.performClick(f.getPreferenceScreen());
		// Picking flipthemelayout3 in the theme dialog stores "3" as the clock theme.
		ShadowDialog.getLatestDialog().findViewById(R.id.flipthemelayout3).performClick();
		assertEquals("3", sp().getString("flipclockwidget_clocktheme", ""));
	}

	@Test
	public void themeDemoRedrawsTheWidgetWithRandomThemes() throws Exception {
		// The user's theme is "4" before the demo starts. GO must produce a FLIPCLOCKWIDGET_REDRAW
		// broadcast, and after STOP, with nothing bought, the theme reads "1".
		sp().edit().putString("flipclockwidget_clocktheme", "4").commit();
		preferenceclockservice demo = Robolectric.buildService(preferenceclockservice.class).create().get();
		// the action arrives as a new string, as it does through the system
		demo.onStart(new Intent().setAction(new String("FLIPCLOCKDEMO_GO")), 1);
		AppHost.runUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		Intent redraw = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("FLIPCLOCKWIDGET_REDRAW", redraw.getAction());
		// new String gives a distinct object, so the service matches the action only if it
		// compares with equals, not ==. The 100 ms sleep gives the demo time to finish before the
		// theme is read.
		demo.onStart(new Intent().setAction(new String("FLIPCLOCKDEMO_STOP")), 2);
		Thread.sleep(100);
		assertEquals("1", sp().getString("flipclockwidget_clocktheme", ""));
	}

	@Test
	public void demoStartedAgainWhileRunningStillRestoresTheUsersTheme() throws Exception {
		// With the designer bought and installed, theme "4" and background "10" are the user's
		// values.
		buy(BillingManager.rewardIds[16]);
		android.content.pm.PackageInfo addon = new android.content.pm.PackageInfo();
		addon.packageName = "com.norritix.flipclockdesigner";
		shadowOf(app.getPackageManager()).installPackage(addon);
		sp().edit().putString("flipclockwidget_clocktheme", "4").putString("flipclockwidget_clockback", "10").commit();
		preferenceclockservice demo = Robolectric.buildService(preferenceclockservice.class).create().get();
		demo.onStart(new Intent().setAction("FLIPCLOCKDEMO_GO"), 1);
		AppHost.runUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		// A second GO while the demo runs must not replace the saved originals, so STOP, here
		// called at once, puts back 4 and 10.
		demo.onStart(new Intent().setAction("FLIPCLOCKDEMO_GO"), 2);
		demo.onStart(new Intent().setAction("FLIPCLOCKDEMO_STOP"), 3);
		assertEquals("4", sp().getString("flipclockwidget_clocktheme", ""));
		assertEquals("10", sp().getString("flipclockwidget_clockback", ""));
	}

	@Test
	public void widgetListShowsEachWidgetsLocationAndMovesIt() {
		// Stores widget 7 with type 102 and location 2, and 7 as the highest widget id. The shadow
		// AppWidgetManager binds id 7 to forecastwidget. The list must then show one row, typed
		// "WS Forecast", with "Oslo", the part of 2ibatown before the comma.
		sp().edit().putString("1ibatown", "Paris, France").putString("2ibatown", "Oslo, Norway")
				.putString("widget_type_id_7", "102").putString("widget_location_id_7", "2").putString("widget_max_id", "7").commit();
		shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new android.content.ComponentName(app, forecastwidget.class));
		widgetlist list = Robolectric.buildActivity(widgetlist.class).setup().get();
		android.view.ViewGroup rows = (android.view.ViewGroup) list.findViewById(R.id.locationszoz);
		assertEquals(1, rows.getChildCount());
		assertEquals("WS Forecast", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.widgettype)).getText().toString());
		assertEquals("Oslo", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.widgetmesto1)).getText().toString());

		// The dots menu's first item is location 1. Choosing it rewrites widget_location_id_7 to
		// "1" and relabels the row Paris.
		rows.getChildAt(0).findViewById(R.id.dots).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("1", sp().getString("widget_location_id_7", ""));
		assertEquals("Paris", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.widgetmesto1)).getText().toString());
		// The newest broadcast must be the update addressed to forecastwidget.
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(forecastwidget.class.getName(), update.getComponent().getClassName());
	}

	@Test
	public void downloadedLanguageChangesTheSettingsTexts() throws Exception {
		// Starts the local server that the language list is fetched from.
		standin.StandInServer.ensureStarted();
		// the wait dialog's dots animate for ever, so frames stay paused and the clock is moved by
		// hand; each frame also lifts the layout barrier that holds back the list handler's message
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		// Frames stay paused, so the main clock only moves when the loop below idles it.
		preferences s = openSettings();
		s.findPreference("language").performClick(s.getPreferenceScreen());
		android.view.ViewGroup list = null;
		// Up to 600 rounds of a 50 ms sleep plus 50 ms of looper time, about 30 s in all. The loop
		// stops as soon as the latest dialog holds languagelistscroll.
		for (int i = 0; i < 600 && list == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			list = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.languagelistscroll);
		}
		// The downloaded list is stored in languagelist and must include the entry
		// "[6]Deutsch[.6]". The dialog lists two rows, with Deutsch second.
		assertTrue(sp().getString("languagelist", "").contains("[6]Deutsch[.6]"));
		assertEquals(2, list.getChildCount());
		View german = list.getChildAt(1);
		assertEquals("Deutsch", ((android.widget.TextView) german.findViewById(R.id.languagename)).getText().toString());
		german.findViewById(R.id.languagerelative).performClick();
		idle();
		assertEquals("german", sp().getString("language", ""));
		assertEquals("Deutsch", s.findPreference("language").getSummary().toString());
		// After German is chosen, even another row's summary, mylocation's, must be in German, so
		// the screen's texts are reloaded from the downloaded language.
		assertEquals("Wetter am aktuellen Standort anzeigen", s.findPreference("mylocation").getSummary().toString());
	}
}
