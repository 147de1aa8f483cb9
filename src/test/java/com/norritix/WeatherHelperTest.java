/*
 * Checks WeatherHelper's static helpers against a Robolectric application: preference reads and
 * writes that other classes share, unit conversions on numeric strings, tag extraction, lookups in
 * the shipped language table, widget registration keys, chart colours, counters and icon drawing.
 * Each test writes the preferences it needs through one helper and reads them back through the
 * same or another alias, so the assertions also show which helpers share one store. The icon tests
 * sample single pixels of the drawn bitmaps and use native graphics mode to get real pixel data.
 */
package com.norritix;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void offsetSavedByLocationSearchIsReadByTheTimeZoneCode() {
		// Locationselect stores the offset with saveSetting; TimeZoneHelper reads it with loadPreference.
		WeatherHelper.saveSetting("3offsetnum", "5.5", ctx);
		// 5.5 hours is 5 h 30 min, so location 3's offset formats as "+5:30"; this fails if the
		// saving and reading helpers use different keys or preference files.
		assertEquals("+5:30", TimeZoneHelper.formatOffset(ctx, 3));
	}

	@Test
	public void helperWritesReachTheDefaultPreferenceListeners() {
		final String[] changed = new String[1];
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The listener stores the last changed key in a one-element array, because a lambda can
		// only capture effectively final locals.
		SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> changed[0] = key;
		prefs.registerOnSharedPreferenceChangeListener(listener);
		// savePref must write to the default SharedPreferences, otherwise the registered listener
		// never fires and changed[0] stays null.
		WeatherHelper.savePref("widgetchange", "1", ctx);
		assertEquals("widgetchange", changed[0]);
		// A ListPreference value stored by Android is read through every alias.
		prefs.edit().putString("timeFormat", "kk:mm").commit();
		assertEquals("kk:mm", WeatherHelper.readSetting("timeFormat", "hh:mm", ctx));
		// A key that was never written returns the supplied default.
		assertEquals("hh:mm", WeatherHelper.readPref("missing", "hh:mm", ctx));
	}

	@Test
	public void temperatureKeepsTheUnknownMarkerAndNonNumbers() {
		// 20 °C × 9/5 + 32 = 68; −20 °C gives −36 + 32 = −4.
		assertEquals("68", WeatherHelper.celsiusToFahrenheitString("20"));
		assertEquals("-4", WeatherHelper.convertTemperature("-20"));
		// "-146" comes back as given instead of converted (which would give about −231), and "-"
		// or text with a degree sign also pass through unchanged.
		assertEquals("-146", WeatherHelper.celsiusToFahrenheitString("-146"));
		assertEquals("-", WeatherHelper.celsiusToFahrenheitString("-"));
		assertEquals("20\u00B0", WeatherHelper.celsiusToFahrenheitString("20\u00B0"));
	}

	@Test
	public void convertersGiveTheUnitsTheirCallersShow() {
		// 1013 hPa × 0.75006 ≈ 759.8, rounded to 760 mm Hg; ÷ 10 gives 101.3 kPa; × 0.02953 ≈
		// 29.91 inHg.
		assertEquals("760", WeatherHelper.hpaToMmHg("1013"));   // "mm Hg"
		assertEquals("101.3", WeatherHelper.hpaToKpa("1013"));   // "kPa"
		assertEquals("29.91", WeatherHelper.hpaToInHg("1013"));
		// 12.7 mm ÷ 25.4 = 0.50 in, kept to two decimals; 50 km × 0.6214 ≈ 31.07, rounded to 31
		// mi; 36 km/h ÷ 3.6 = 10 m/s.
		assertEquals("0.50", WeatherHelper.formatInches("12.7"));
		assertEquals("31", WeatherHelper.kmToMiles("50"));
		assertEquals("10", WeatherHelper.kmhToMs("36"));
		// Wind in km/h maps to Beaufort force: 0 is calm, 45 falls in force 6 (39–49 km/h) and 130
		// is above 117, which is force 12.
		assertEquals("0", WeatherHelper.windSpeedToBeaufort("0"));
		assertEquals("6", WeatherHelper.windSpeedToBeaufort("45"));
		assertEquals("12", WeatherHelper.windSpeedToBeaufort("130"));
	}

	@Test
	public void extractBetweenGivesEmptyTextForMissingTags() {
		assertEquals("48.1", WeatherHelper.extractBetween("<lat>", "</lat>", "<geometry><lat>48.1</lat>"));
		// A missing start tag and a missing end tag both give an empty string, never null or the
		// rest of the text.
		assertEquals("", WeatherHelper.extractBetween("<lng>", "</lng>", "<lat>48.1</lat>"));
		assertEquals("", WeatherHelper.extractBetween("<lat>", "</lng>", "<lat>48.1</lat>"));
	}

	@Test
	public void shippedLanguageFileGivesTheMainScreenTexts() {
		// With an empty languagefile value, the table that the LanguageStrings constructor loads
		// gives these English texts.
		WeatherHelper.savePreference("languagefile", "", ctx);
		LanguageStrings table = new LanguageStrings(ctx);
		assertEquals("Update", WeatherHelper.translate(table, 274));
		assertEquals("Last update", WeatherHelper.translate(table, 40));
		// Day numbers follow Calendar, so 1 is Sunday and 7 is Saturday; the boolean picks the
		// full or short name, and 0 gives an empty string.
		assertEquals("Sunday", WeatherHelper.getDayName(1, true, table));
		assertEquals("Sat", WeatherHelper.getDayName(7, false, table));
		assertEquals("", WeatherHelper.getDayName(0, true, table));
		assertEquals("Dec", WeatherHelper.getMonthName(12, false, table));
		assertEquals("Heavy rain", WeatherHelper.translateText(table, "heavy rain"));
		// Text with no table entry, such as a label followed by a time, comes back unchanged,
		// while an unknown condition becomes "unknown".
		assertEquals("Last update: 10:00", WeatherHelper.translateText(table, "Last update: 10:00"));
		assertEquals("unknown", WeatherHelper.translateCondition(table, "volcanic ash"));

		RoboMenu menu = new RoboMenu(ctx);
		menu.add(0, R.id.Refresh, 0, "x");
		menu.add(0, R.id.Settings, 0, "x");
		// translateMenu finds items by their resource ids and replaces the placeholder "x" titles.
		WeatherHelper.translateMenu(menu, 0, 0, table);
		assertEquals("Update", menu.findItem(R.id.Refresh).getTitle().toString());
		assertEquals("Settings", menu.findItem(R.id.Settings).getTitle().toString());
	}

	@Test
	public void unknownLanguageSelectionFallsBackToEnglish() {
		// When the language file cannot be found, the constructor falls back to English and
		// rewrites the languagefile preference to ws_def_english.
		WeatherHelper.savePreference("languagefile", "ws_missing_language", ctx);
		LanguageStrings table = new LanguageStrings(ctx);
		assertEquals("Locations", WeatherHelper.getText(table, 275));
		assertEquals("ws_def_english", WeatherHelper.loadPreference("languagefile", "", ctx));
	}

	@Test
	public void registeredWidgetIsListedUntilItsSettingsAreCleared() {
		// Registering widget 12 with type 103 stores the type under widget_type_id_12, raises
		// widget_max_id to 12 and returns location 1, since no location was saved yet.
		assertEquals(1, WeatherHelper.registerWidget(12, 103, ctx));
		assertEquals("103", WeatherHelper.loadPreference("widget_type_id_12", "", ctx));
		assertEquals("12", WeatherHelper.loadPreference("widget_max_id", "1", ctx));
		WeatherHelper.savePreference("widget_location_id_12", "4", ctx);
		// The widget list probes with type 0.
		assertEquals(4, WeatherHelper.registerWidget(12, 0, ctx));
		assertEquals(0, WeatherHelper.registerWidget(11, 0, ctx));
		assertEquals("", WeatherHelper.loadPreference("widget_type_id_11", "", ctx));
		// After clearWidgetSettings the widget counts as unknown again.
		WeatherHelper.clearWidgetSettings(12, ctx);
		assertEquals(0, WeatherHelper.registerWidget(12, 0, ctx));
	}

	@Test
	public void chartColourIsTheStoredValueShownAsHex() {
		// The stored background 939524096 is 0x38000000: its colour bits give 000000, and its
		// alpha of 0x38 = 56 out of 255 rounds to 22 percent.
		assertEquals("939524096", WeatherHelper.getChartColor(WeatherHelper.chartBackground, ctx));
		assertEquals("000000", WeatherHelper.toHexColor("939524096"));
		assertEquals(22, WeatherHelper.alphaToPercent("939524096"));
		// -65536 is 0xFFFF0000 as a signed int, shown as FF0000; a saved charttemp value is
		// returned for both defaultChartTemp and chartTemp.
		WeatherHelper.savePreference("charttemp", "-65536", ctx);
		assertEquals("-65536", WeatherHelper.getChartColor(WeatherHelper.defaultChartTemp, ctx));
		assertEquals("FF0000", WeatherHelper.toHexColor(WeatherHelper.getChartColor(WeatherHelper.chartTemp, ctx)));
	}

	@Test
	public void countersAndNumbersFallBackOnBadText() {
		WeatherHelper.incrementCounter("s_charts", ctx);
		// incrementCounter and logEvent each add one to the same counter, so two calls on an unset
		// key give 2.
		WeatherHelper.logEvent("s_charts", ctx);
		assertEquals("2", WeatherHelper.loadPreference("s_charts", "", ctx));
		assertEquals(-1, WeatherHelper.parseIntOrDefault("x", -1));
		// Non-numeric text returns the default, and spaces around the number are trimmed before
		// parsing.
		assertEquals(5L, WeatherHelper.parseLongOrDefault(" 5 ", 0L));
		WeatherHelper.savePreference("refreshinterval", "30 minutes", ctx);
		// The leading number of "30 minutes" is read as minutes: 30 × 60 × 1000 = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, WeatherHelper.getRefreshIntervalMillis(ctx));
	}

	private static int centre(BitmapDrawable d) {
		Bitmap b = d.getBitmap();
		// Samples the pixel at the horizontal centre, 4 pixels from the top, and masks off the
		// alpha byte so only RGB is compared.
		return b.getPixel(b.getWidth() / 2, 4) & 0xFFFFFF;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void currentConditionsTurnToNightIconsAfterSunset() {
		// For location 2, an offset of 0 with sunrise at minute 0 and sunset at minute 1440 counts
		// as day at any time, so the current-conditions icon keeps the day colour.
		WeatherHelper.savePreference("2offsetnum", "0", ctx);
		WeatherHelper.savePreference("2sunrisenum", "0", ctx);
		WeatherHelper.savePreference("2sunsetnum", "1440", ctx);
		assertEquals(0xffc800, centre((BitmapDrawable) WeatherHelper.getWeatherIcon("Sunny", true, ctx, false, 2)));
		// A sunrise of 1441, past the last minute of the day, makes every time count as night, so
		// the same condition, lower-case here, draws the night colour.
		WeatherHelper.savePreference("2sunrisenum", "1441", ctx);
		assertEquals(0x1f2a5a, centre((BitmapDrawable) WeatherHelper.getWeatherIcon("sunny", true, ctx, false, 2)));
		// Forecast days ignore the current time; the hourly list passes its own night flag.
		assertEquals(0xffc800, centre((BitmapDrawable) WeatherHelper.getWeatherIcon("Sunny", false, ctx, false, 2)));
		// With the fourth argument true the icon is the night one, whatever the clock says.
		assertEquals(0x1f2a5a, centre((BitmapDrawable) WeatherHelper.getWeatherIcon("Sunny", false, ctx, true, 2)));
		// A numeric provider code is read as its condition.
		assertEquals(0x2f6bc4, centre((BitmapDrawable) WeatherHelper.getWeatherIcon("501", false, ctx, false, 2)));
		// getIconIndex(501), scaled by 3, rounded and passed with 3, gives the text "Rain";
		// all-zero arguments give "unknown".
		assertEquals("Rain", WeatherHelper.getForecastDescription(Math.round(WeatherHelper.getIconIndex(501) * 3), 3, 1, 0));
		assertEquals("unknown", WeatherHelper.getForecastDescription(0, 0, 1, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scaledIconIsTintedWithTheTextColour() {
		// The result is 20 dp wide, so its pixel width equals dpToPx(ctx, 20), and the sampled
		// pixel holds pure red at half alpha, 0x80 of 0xFF.
		Bitmap b = WeatherHelper.loadScaledIcon(ctx, R.drawable.w_on21, 0.5f, 255, 0, 0, 20, 20);
		assertEquals(WeatherHelper.dpToPx(ctx, 20), b.getWidth());
		assertEquals(0x80ff0000, b.getPixel(b.getWidth() / 2, 2));
	}
}
