/*
 * Static helpers shared across the app, with no instances and one shared Random. Nearly every
 * method reads or writes the default SharedPreferences as String values through savePreference and
 * loadPreference, so numbers, colours, widget links and per-location data are stored as text and
 * parsed back with the parse*OrDefault helpers. Location data uses keys prefixed with the slot
 * number, such as "3ibatown", and widget data uses keys suffixed with the widget id. Other groups
 * turn forecast codes and condition texts into icon numbers and drawables, convert metric text
 * values to other units, and draw text onto chart bitmaps. The rest wraps Android services for
 * network, battery, GPS, storage and running services.
 */
package com.norritix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.acra.ACRA;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The app's one static helper: the preference store (default SharedPreferences, String values),
 * language lookups, unit conversions, icons, fonts, chart colours, widgets and device state.
 */
public class WeatherHelper {

	// Indexes into ChartRenderer.colors; chartBackground must be 0 (ChartRenderer's colorIndexBase).
	public static final int chartBackground = 0;
	/**
	 * Indexes 1 to 18 follow chartBackground in the same order as chartKeys and chartDefaults
	 * below. The shade indexes 19 to 25 lie past the end of those arrays.
	 */
	public static final int chartText = 1;
	public static final int chartAxis = 2;
	public static final int chartTemp = 3;
	public static final int chartPrecip = 4;
	public static final int chartPressure = 5;
	public static final int chartWind = 6;
	public static final int chartWindDir = 7;
	public static final int chartHumid = 8;
	public static final int chartCloud1 = 9;
	public static final int chartCloud2 = 10;
	public static final int chartCloud3 = 11;
	public static final int chartCloud4 = 12;
	public static final int chartTempMin = 13;
	public static final int chartTempMax = 14;
	public static final int chartFeelsLike = 15;
	public static final int chartDew = 16;
	public static final int chartCurTime = 17;
	public static final int chartZeroLine = 18;
	public static final int chartTempShade = 19;
	public static final int chartPrecipShade = 20;
	public static final int chartPressureShade = 21;
	public static final int chartWindShade = 22;
	public static final int chartHumidShade = 23;
	public static final int chartTempMinShade = 24;
	public static final int chartTempMaxShade = 25;

	// Callers pass these to getChartColor to get the stored colour used as a preference default.
	public static final int defaultChartBackground = chartBackground;
	public static final int defaultChartText = chartText;
	public static final int defaultChartAxis = chartAxis;
	public static final int defaultChartTemp = chartTemp;
	public static final int defaultChartPrecip = chartPrecip;
	public static final int defaultChartPressure = chartPressure;
	public static final int defaultChartWind = chartWind;
	public static final int defaultChartWindDir = chartWindDir;
	public static final int defaultChartHumid = chartHumid;
	public static final int defaultChartCloud1 = chartCloud1;
	public static final int defaultChartCloud2 = chartCloud2;
	public static final int defaultChartCloud3 = chartCloud3;
	public static final int defaultChartCloud4 = chartCloud4;
	public static final int defaultChartTempMin = chartTempMin;
	public static final int defaultChartTempMax = chartTempMax;
	public static final int defaultChartFeelsLike = chartFeelsLike;
	public static final int defaultChartDew = chartDew;
	public static final int defaultChartCurTime = chartCurTime;
	public static final int defaultChartZeroLine = chartZeroLine;

	// Keys and defaults of the chart colours, by index (ResetChartClickListener).
	private static final String[] chartKeys = { "chartbackground", "charttext", "chartaxis", "charttemp",
		"chartprecip", "chartpressure", "chartwind", "chartwinddir", "charthumid", "chartcloud1",
		"chartcloud2", "chartcloud3", "chartcloud4", "charttempmin", "charttempmax", "chartfeelslike",
		"chartdew", "chartcurtime", "chartzeroline" };
	/**
	 * This array runs parallel to chartKeys, and both have 19 entries. Entry i is the ARGB int, as
	 * decimal text, that getChartColor returns while chartKeys[i] is unset.
	 */
	private static final String[] chartDefaults = { "939524096", "-1", "-1", "-253638596",
		"-927673601", "-253638596", "-253958416", "-256663496", "-254883369", "-260080475",
		"-256989254", "-254883369", "-253632031", "-264731725", "-253638596", "-1",
		"-1", "-922746881", "-922746881" };

	// Language file slots chosen for day and month names: long days 1-7, short days 11-17 (Sunday
	// first), long months 76-87, short months 88-99.
	private static final int longDaySlot = 1;
	/**
	 * getDayName adds dow - 1 and getMonthName adds month - 1 to these bases. Each day block holds
	 * 7 entries and each month block holds 12.
	 */
	private static final int shortDaySlot = 11;
	private static final int longMonthSlot = 76;
	private static final int shortMonthSlot = 88;

	// The optional add-ons checked by isOptionalAppInstalled / isSecondOptionalAppInstalled.
	private static final String meteogramPackage = "com.norritix.meteogram";
	private static final String flipclockDesignerPackage = "com.norritix.flipclockdesigner";

	// OpenWeatherMap APPIDs handed out by pickRandomOwmKey.
	private static final String[] owmKeys = { "YOUR_OWM_APPID_1", "YOUR_OWM_APPID_2" };

	/**
	 * One generator is shared by every pickRandomOwmKey call.
	 */
	private static final Random random = new Random();

	/* ---------------- preference store ---------------- */

	public static void savePreference(String key, String value, Context context) {
		// commit() writes synchronously before returning, so a read made right after this call
		// sees the new value. Every save helper in this class ends up here.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String loadPreference(String key, String def, Context context) {
		// Values are always stored as Strings. SharedPreferences.getString throws
		// ClassCastException if the key holds another type, so keys written elsewhere must stay
		// String.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
	}

	/**
	 * readPref and readSetting are plain aliases of loadPreference, and savePref and saveSetting
	 * are aliases of savePreference.
	 */
	public static String readPref(String key, String def, Context context) {
		return loadPreference(key, def, context);
	}

	public static String readSetting(String key, String def, Context context) {
		return loadPreference(key, def, context);
	}

	public static void savePref(String key, String value, Context context) {
		savePreference(key, value, context);
	}

	public static void saveSetting(String key, String value, Context context) {
		savePreference(key, value, context);
	}

	/* ---------------- numbers ---------------- */

	public static int parseIntOrDefault(String s, int def) {
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42. "4.5", "" and null all raise and
			// give def.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * parseIntOr is an alias of parseIntOrDefault.
	 */
	public static int parseIntOr(String s, int def) {
		return parseIntOrDefault(s, def);
	}

	public static float parseFloatOrDefault(String s, float def) {
		try {
			// This follows the same rule as parseIntOrDefault: a null or unparsable value gives
			// def, and "12.5 " gives 12.5.
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long parseLongOrDefault(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static int dpToPx(Context context, float dp) {
		// The + 0.5f rounds to the nearest pixel before truncation. For example, 20 dp at density
		// 1.5 gives 30.5, which truncates to 30 px.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	/* ---------------- text ---------------- */

	public static String extractBetween(String start, String end, String text) {
		// Extraction is delegated to TimeZoneHelper. extractTagged below is an alias.
		return TimeZoneHelper.extractBetween(start, end, text);
	}

	public static String extractTagged(String start, String end, String text) {
		return extractBetween(start, end, text);
	}

	public static String toUrlSlug(String text) {
		// Every character other than letters, digits and commas becomes a space. "St. John's, NL"
		// becomes "St  John s, NL".
		String slug = text.replaceAll("[^a-zA-Z0-9,]", " ");
		slug = slug.replaceAll(" ", "%20");
		// Commas are encoded like spaces. The example is now "St%20%20John%20s%20%20NL".
		slug = slug.replaceAll(",", "%20");
		// One pass of replaceAll merges non-overlapping pairs, giving "St%20John%20s%20NL". Three
		// gaps in a row come out as two.
		return slug.replaceAll("%20%20", "%20");
	}

	public static String getText(LanguageStrings table, int n) {
		return table.getString(n);
	}

	/**
	 * translate and localizedString are aliases of getText.
	 */
	public static String translate(LanguageStrings table, int n) {
		return getText(table, n);
	}

	public static String localizedString(LanguageStrings table, int n) {
		return getText(table, n);
	}

	/** The translated condition, or "unknown" when the language file has none. */
	public static String translateCondition(LanguageStrings table, String condition) {
		String translated = table.getConditionIndex(condition);
		// A result equal to entry 0 of the table is taken to mean the language file has no match
		// for the condition.
		if (translated.equals(table.getString(0))) return "unknown";
		return translated;
	}

	/** The translated condition, or the condition itself when the language file has none. */
	public static String translateText(LanguageStrings table, String condition) {
		String translated = translateCondition(table, condition);
		// Any result of "unknown" falls back to the raw condition, including an entry whose
		// translation is literally "unknown".
		if (translated.equals("unknown")) return condition;
		return translated;
	}

	/** dow is Calendar.DAY_OF_WEEK (1 = Sunday); other values give "". */
	public static String getDayName(int dow, boolean longName, LanguageStrings table) {
		if (dow < 1 || dow > 7) return "";
		// For example, dow 3 (Tuesday) reads slot 1 + 2 = 3 for the long name and 11 + 2 = 13 for
		// the short name.
		return table.getString((longName ? longDaySlot : shortDaySlot) + dow - 1);
	}

	/** month is 1..12; other values give "". */
	public static String getMonthName(int month, boolean longName, LanguageStrings table) {
		if (month < 1 || month > 12) return "";
		// For example, month 12 reads slot 76 + 11 = 87 for the long name and 88 + 11 = 99 for the
		// short name.
		return table.getString((longName ? longMonthSlot : shortMonthSlot) + month - 1);
	}

	/** Sets the titles of the main screen's menu items (variants 0-3: mymenu, mymenustop, mymenuland, mymenustopland). */
	public static void translateMenu(Menu menu, int variant, int first, LanguageStrings table) {
		int[] ids = { R.id.Refresh, R.id.Stop, R.id.Locations, R.id.Charts, R.id.HourlyForecast, R.id.Webcams,
			R.id.Alerts, R.id.Themes, R.id.LocationsMap, R.id.Hints, R.id.Settings };
		// Slots runs parallel to ids, so R.id.Refresh takes entry 274 and R.id.Settings takes
		// entry 279.
		int[] slots = { 274, 269, 275, 271, 273, 272, 276, 277, 281, 278, 279 };
		for (int i = 0; i < ids.length; i++) {
			MenuItem item = menu.findItem(ids[i]);
			// A menu variant may lack some of these items. findItem then returns null and that
			// item is skipped.
			if (item != null) item.setTitle(table.getString(slots[i]));
		}
	}

	/* ---------------- units ---------------- */

	private static boolean isPlainNumber(String s) {
		// Values that are null, empty, "-", "-146" or contain a degree sign are not converted. The
		// unit helpers below return them unchanged.
		if (s == null || s.equals("") || s.equals("-") || s.equals("-146") || s.indexOf("\u00B0") != -1) return false;
		try {
			Float.parseFloat(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String formatNumber(float value, int decimals) {
		// Math.round rounds halves up, so 2.5 gives "3" and -2.5 gives "-2".
		if (decimals == 0) return "" + Math.round(value);
		// Locale.US keeps a dot as the decimal separator, whatever the device language.
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/** Celsius text to whole Fahrenheit text; "-146" (unknown), "-", "" and non-numbers come back unchanged. */
	public static String celsiusToFahrenheitString(String celsius) {
		if (!isPlainNumber(celsius)) return celsius;
		// For example, "21.5" gives 21.5 * 9 / 5 + 32 = 70.7, which rounds to "71".
		return formatNumber(Float.parseFloat(celsius.trim()) * 9f / 5f + 32f, 0);
	}

	/**
	 * convertTemperature is an alias of celsiusToFahrenheitString.
	 */
	public static String convertTemperature(String celsius) {
		return celsiusToFahrenheitString(celsius);
	}

	public static float celsiusToFahrenheit(float celsius) {
		return celsius * 9f / 5f + 32f;
	}

	/** km/h to mph. */
	public static String kmToMiles(String kmh) {
		if (!isPlainNumber(kmh)) return kmh;
		// For example, "100" km/h gives 62.14, shown as "62".
		return formatNumber(Float.parseFloat(kmh.trim()) / 1.609344f, 0);
	}

	public static String kmhToMs(String kmh) {
		if (!isPlainNumber(kmh)) return kmh;
		// For example, "50" km/h gives 13.89 m/s, shown as "14".
		return formatNumber(Float.parseFloat(kmh.trim()) / 3.6f, 0);
	}

	public static String kmhToKnots(String kmh) {
		if (!isPlainNumber(kmh)) return kmh;
		// The divisor 1.852 is km per nautical mile, so "20" km/h gives 10.8 knots, shown as "11".
		return formatNumber(Float.parseFloat(kmh.trim()) / 1.852f, 0);
	}

	/**
	 * Each entry is the lowest km/h speed of Beaufort forces 1 to 12, in rising order.
	 */
	private static final float[] beaufortLimits = { 1f, 6f, 12f, 20f, 29f, 39f, 50f, 62f, 75f, 89f, 103f, 118f };

	public static String windSpeedToBeaufort(String kmh) {
		if (!isPlainNumber(kmh)) return kmh;
		float speed = Float.parseFloat(kmh.trim());
		int force = 0;
		while (force < beaufortLimits.length && speed >= beaufortLimits[force]) force++;
		return "" + force;
	}

	/** hPa to inches of mercury. */
	public static String hpaToInHg(String hpa) {
		if (!isPlainNumber(hpa)) return hpa;
		// For example, "1013" gives 29.91489, shown as "29.91".
		return formatNumber(Float.parseFloat(hpa.trim()) * 0.02953f, 2);
	}

	/** hPa to kPa. */
	public static String hpaToKpa(String hpa) {
		if (!isPlainNumber(hpa)) return hpa;
		// For example, "1013" gives "101.3".
		return formatNumber(Float.parseFloat(hpa.trim()) / 10f, 1);
	}

	/** hPa to millimetres of mercury, which is also the Torr value. */
	public static String hpaToMmHg(String hpa) {
		if (!isPlainNumber(hpa)) return hpa;
		// For example, "1013" gives 759.81, shown as "760".
		return formatNumber(Float.parseFloat(hpa.trim()) * 0.750062f, 0);
	}

	/** mm to inches, as text with two decimals. */
	public static String formatInches(String mm) {
		if (!isPlainNumber(mm)) return mm;
		// For example, "10" mm gives 0.3937, shown as "0.39".
		return formatNumber(Float.parseFloat(mm.trim()) / 25.4f, 2);
	}

	public static float mmToInches(float mm) {
		return mm / 25.4f;
	}

	/* ---------------- chart colours and sizes ---------------- */

	public static String getChartColor(int index, Context context) {
		// Indexes outside chartKeys, including the shade indexes 19 to 25, have no stored key and
		// give "0".
		if (index < 0 || index >= chartKeys.length) return "0";
		return loadPreference(chartKeys[index], chartDefaults[index], context);
	}

	/** "RRGGBB" of an ARGB int given as text. */
	public static String toHexColor(String colour) {
		// The colour is printed as eight hex digits (alpha first), and the first two are dropped.
		// For example, 0xFF0000FF gives "0000FF", and unparsable text gives "000000".
		String hex = String.format("%08X", parseIntOrDefault(colour, 0));
		return hex.substring(2);
	}

	/** The alpha of an ARGB int given as text, in percent. */
	public static int alphaToPercent(String colour) {
		// The unsigned shift and mask take the top byte. For 0x80000000 the alpha is 128, which
		// gives round(50.2) = 50.
		int alpha = (parseIntOrDefault(colour, 0) >>> 24) & 0xFF;
		return Math.round(alpha * 100f / 255f);
	}

	/** The chart text preset (Tiny, Little, Small, Medium, Large) for the screen's size class. */
	public static String getScreenSize(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Each size class maps to a preset. Normal and undefined layouts fall through to "Small",
		// and small screens split on density between "Tiny" and "Little".
		if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) return "Large";
		if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) return "Medium";
		if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW) return "Tiny";
			return "Little";
		}
		return "Small";
	}

	/**
	 * The chart font size preference defaults to the screen size preset.
	 */
	public static String defaultChartFontSize(Context context) {
		return getScreenSize(context);
	}

	/** Outline width in px for the None/Thin/Heavy/Gross value under key; kind 1 = large texts, 2 = small texts. */
	public static int getLineWidth(String key, int kind, Context context) {
		String value = loadPreference(key, "None", context);
		float dp = 0f;
		// Unknown values count as "None", so the width is 0.
		if (value.equals("Thin")) dp = 1f;
		else if (value.equals("Heavy")) dp = 2f;
		else if (value.equals("Gross")) dp = 3f;
		// Small texts get half the outline. For example, "Heavy" becomes 1 dp, which is 2 px at
		// density 2.
		if (kind == 2) dp = dp / 2f;
		if (dp == 0f) return 0;
		// A width that rounds to 0 px is raised to 1 px. For example, "Thin" for small texts at
		// density 0.75 gives dpToPx 0 and ends as 1.
		return Math.max(1, dpToPx(context, dp));
	}

	/* ---------------- fonts ---------------- */

	public static String getFontFileName(String fontName) {
		if (fontName.equals("Replay")) return "BPreplay.otf";
		if (fontName.equals("Robotic")) return "Aldrich.ttf";
		if (fontName.equals("Heltetiga")) return "Helvetica.ttf";
		if (fontName.equals("Ancient")) return "Ancient.ttf";
		if (fontName.equals("Bastardus")) return "Bastardus.ttf";
		if (fontName.equals("Blockbox")) return "Blockbox.ttf";
		if (fontName.equals("Dodge")) return "Dodge.ttf";
		if (fontName.equals("Echeriaz")) return "Echeriaz.ttf";
		if (fontName.equals("Fatgirl")) return "Fatgirl.ttf";
		if (fontName.equals("Finchie")) return "Finchie.ttf";
		if (fontName.equals("Gratia")) return "Gratia.ttf";
		if (fontName.equals("Handbang")) return "Handbang.ttf";
		// Unmatched names, including the "Droid" default used by the callers in this class, map to
		// DroidSans.ttf.
		return "DroidSans.ttf";
	}

	/**
	 * getFontPath and fontFileFor are aliases. Both return only the asset file name, not a path.
	 */
	public static String getFontPath(String fontName) {
		return getFontFileName(fontName);
	}

	public static String fontFileFor(String fontName) {
		return getFontFileName(fontName);
	}

	/** Clock text size in dp: the main clock by orientation, or (dual) the two-row clock. */
	public static int getFontSize(Context context, String orientation, boolean dual) {
		int size;
		// Any orientation other than "landscape" or "portrait" gives 30 dp, whether or not dual is
		// set.
		if (orientation.equals("landscape")) size = dual ? 60 : 80;
		else if (orientation.equals("portrait")) size = dual ? 56 : 72;
		else size = 30;
		return size;
	}

	private static Paint.FontMetrics selectedFontMetrics(Context context) {
		Paint paint = new Paint();
		// If the asset cannot be loaded, the exception is swallowed and the paint keeps the
		// default typeface, so the metrics are still valid.
		try {
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), getFontFileName(loadPreference("textfont", "Droid", context))));
		} catch (Exception e) {
		}
		// The metrics are measured at a fixed 20 dp, so the paddings below assume text of that
		// size.
		paint.setTextSize(dpToPx(context, 20f));
		return paint.getFontMetrics();
	}

	/** Top padding in px so that the selected font's ascent is not clipped. */
	public static int getTextPaddingTop(Context context) {
		Paint.FontMetrics fm = selectedFontMetrics(context);
		// top lies above ascent (both negative). For example, top -22 and ascent -19 give 3 px of
		// padding.
		return Math.max(0, Math.round(fm.ascent - fm.top));
	}

	/** Bottom padding in px so that the selected font's descent is not clipped. */
	public static int getTextPaddingBottom(Context context) {
		Paint.FontMetrics fm = selectedFontMetrics(context);
		// bottom lies below descent. The gap between them is the part of the glyphs that would be
		// clipped.
		return Math.max(0, Math.round(fm.bottom - fm.descent));
	}

	public static int getFontStyle(Context context) {
		// getFontStyle returns the top text padding, and getFontIndex returns the bottom text
		// padding.
		return getTextPaddingTop(context);
	}

	public static int getFontIndex(Context context) {
		return getTextPaddingBottom(context);
	}

	/* ---------------- icons and bitmaps ---------------- */

	// Icon numbers of the built-in set (drawable w_on<N>).
	private static final int iconNone = 0, iconMostlyCloudy = 1, iconPartlyCloudy = 2, iconCloudy = 3,
		iconShowers = 4, iconRain = 9, iconLightRain = 10, iconSnow = 14, iconSleet = 18,
		iconThunder = 19, iconHeavyRain = 20, iconSunny = 21, iconFog = 24, iconClearNight = 25,
		iconPartlyCloudyNight = 26, iconMostlyCloudyNight = 27, iconSnowShowers = 28, iconHeavySnow = 30,
		iconWindy = 32, iconHot = 35, iconCold = 41;

	// Condition words the forecast codes are averaged into (getIconIndex / getForecastDescription).
	private static final String[] forecastScale = { "Sunny", "Mostly sunny", "Partly cloudy", "Mostly cloudy",
		"Cloudy", "Fog", "Light drizzle", "Light rain", "Rain showers", "Rain", "Heavy rain", "Frozen mix",
		"Light snow", "Snow", "Heavy snow", "Thunderstorms" };

	/** The icon number for a condition text or numeric code. */
	private static int conditionIcon(String condition, boolean night) {
		// Case is folded with Locale.US, so the keyword tests below do not depend on the device
		// language.
		String c = condition.trim().toLowerCase(Locale.US);
		if (c.equals("") || c.equals("-") || c.equals("---")) return iconNone;
		// A numeric code is first mapped to its forecastScale word, and that word then goes
		// through the same keyword tests. For example, "800" gives 0, "sunny", and then the sunny
		// icon.
		if (c.matches("-?\\d+")) {
			int ordinal = Math.round(getIconIndex(Integer.parseInt(c)));
			// Negative results such as -9999 (no data) mean no icon.
			if (ordinal < 0) return iconNone;
			c = forecastScale[ordinal].toLowerCase(Locale.US);
		}
		// The order of these tests matters. "thunderstorm with rain" must hit thunder before rain,
		// "freezing rain" must hit sleet before rain, and "heavy snow" must hit heavy snow before
		// snow.
		if (c.indexOf("thunder") != -1 || c.indexOf("storm") != -1) return iconThunder;
		if (c.indexOf("freezing") != -1 || c.indexOf("sleet") != -1 || c.indexOf("frozen") != -1) return iconSleet;
		if (c.indexOf("heavy snow") != -1) return iconHeavySnow;
		if (c.indexOf("snow shower") != -1 || c.indexOf("flurr") != -1) return iconSnowShowers;
		if (c.indexOf("snow") != -1) return iconSnow;
		if (c.indexOf("heavy rain") != -1) return iconHeavyRain;
		if (c.indexOf("shower") != -1) return iconShowers;
		if (c.indexOf("drizzle") != -1 || c.indexOf("light rain") != -1) return iconLightRain;
		if (c.indexOf("rain") != -1) return iconRain;
		if (c.indexOf("fog") != -1 || c.indexOf("haz") != -1 || c.indexOf("mist") != -1) return iconFog;
		if (c.indexOf("wind") != -1) return iconWindy;
		if (c.indexOf("cold") != -1) return iconCold;
		if (c.indexOf("hot") != -1 || c.indexOf("humid") != -1) return night ? iconClearNight : iconHot;
		if (c.indexOf("overcast") != -1 || c.equals("cloudy")) return iconCloudy;
		// These tests must come before the generic "sun" and "cloud" tests. Otherwise "mostly
		// cloudy" would reach the plain cloud icon and "partly sunny" would reach the sun icon.
		if (c.indexOf("mostly cloudy") != -1 || c.indexOf("increasing clouds") != -1 || c.indexOf("partly sunny") != -1)
			return night ? iconMostlyCloudyNight : iconMostlyCloudy;
		// "Mostly sunny" from forecastScale lands here and gets the partly cloudy icon, not the
		// sun icon.
		if (c.indexOf("partly") != -1 || c.indexOf("mostly sunny") != -1 || c.indexOf("mostly clear") != -1
			|| c.indexOf("fair") != -1 || c.indexOf("clearing") != -1)
			return night ? iconPartlyCloudyNight : iconPartlyCloudy;
		if (c.indexOf("sun") != -1 || c.indexOf("clear") != -1) return night ? iconClearNight : iconSunny;
		if (c.indexOf("cloud") != -1) return iconCloudy;
		return iconNone;
	}

	/**
	 * The weather icon for a condition, as a BitmapDrawable: from the selected icon pack
	 * (filesDir/weathericons/i_<pack>_<N>.png) or the built-in w_on<N>. For current conditions
	 * the night icons follow the location's sunrise and sunset.
	 */
	public static Drawable getWeatherIcon(String condition, boolean current, Context context, boolean night, int location) {
		if (condition == null) condition = "";
		// For current conditions with a location slot, sunrise and sunset decide day or night.
		// Forecast icons use only the night flag.
		boolean isNightIcon = night || (current && location > 0 && isNight(context, location));
		int n = conditionIcon(condition, isNightIcon);
		String pack = loadPreference("weathericonspack", "Default", context);
		// A pack file that is missing or fails to decode falls through to the built-in drawable
		// with the same number.
		if (!pack.equals("Default") && !pack.equals("")) {
			File packFile = new File(context.getFilesDir() + "/weathericons/i_" + pack + "_" + n + ".png");
			if (packFile.exists()) {
				Bitmap b = BitmapFactory.decodeFile(packFile.getAbsolutePath());
				if (b != null) return new BitmapDrawable(context.getResources(), b);
			}
		}
		int id = context.getResources().getIdentifier("w_on" + n, "drawable", context.getPackageName());
		// An icon number with no w_on drawable shows w_on0.
		if (id == 0) id = R.drawable.w_on0;
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
		return new BitmapDrawable(context.getResources(), b);
	}

	/** Forecast condition code (OpenWeatherMap 2xx-9xx or YR symbol 1-50) to its place on forecastScale; -9999 stays. */
	public static float getIconIndex(int code) {
		// Negative codes return unchanged, so -9999 reaches the caller and conditionIcon treats it
		// as no data.
		if (code < 0) return code;
		int i;
		// OpenWeatherMap ranges come first. For example, 501 gives 9 ("Rain") and 511 gives 11
		// ("Frozen mix"). Codes 900 and above count as thunderstorms.
		if (code >= 200 && code < 300) i = 15;
		else if (code >= 300 && code < 400) i = 6;
		else if (code == 500) i = 7;
		else if (code == 501) i = 9;
		else if (code >= 502 && code <= 504) i = 10;
		else if (code == 511) i = 11;
		else if (code >= 520 && code < 600) i = 8;
		else if (code == 600) i = 12;
		else if (code == 601) i = 13;
		else if (code == 602) i = 14;
		else if (code >= 611 && code < 620) i = 11;
		else if (code >= 620 && code < 700) i = 12;
		else if (code >= 700 && code < 800) i = 5;
		else if (code == 800) i = 0;
		else if (code == 801) i = 1;
		else if (code == 802) i = 2;
		else if (code == 803) i = 3;
		else if (code == 804) i = 4;
		else if (code >= 900) i = 15;
		else {
			// YR symbol numbers
			switch (code) {
				case 1: i = 0; break;
				case 2: i = 1; break;
				case 3: i = 2; break;
				case 4: i = 4; break;
				case 5: case 40: case 41: i = 8; break;
				case 9: case 46: i = 9; break;
				case 10: i = 10; break;
				case 7: case 12: case 42: case 43: case 47: case 48: i = 11; break;
				case 8: case 44: i = 12; break;
				case 13: case 49: i = 13; break;
				case 45: case 50: i = 14; break;
				case 15: i = 5; break;
				// Other YR symbols from 1 to 34, such as 6 or 11, count as thunderstorms. Anything
				// else, such as 0, 450 or 605, gives 4 ("Cloudy").
				default: i = (code > 0 && code <= 34) ? 15 : 4; break;
			}
		}
		return i;
	}

	/** The condition text for the average of summed getIconIndex values, or "unknown" without samples. */
	public static String getForecastDescription(int sum, int samples, int scale, int offset) {
		// With no samples the average is undefined, and a zero scale would divide by zero.
		if (samples <= 0 || scale == 0) return "unknown";
		// The float division keeps the fraction before rounding. For example, sum 27 over 3
		// samples with scale 1 and offset 0 gives 9, "Rain".
		int i = Math.round((float) sum / samples / scale) + offset;
		if (i < 0 || i >= forecastScale.length) return "unknown";
		return forecastScale[i];
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable returns its own bitmap object, not a copy, so callers must not recycle
		// it while the drawable is still in use.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1. The minimum of 1 keeps createBitmap from
		// failing, so such a drawable renders as 1 x 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		// A zero or negative target size is raised to 1 px. The true flag turns on bilinear
		// filtering.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, w), Math.max(1, h), true);
	}

	/** Decodes a resource, tints it (r, g, b) with the given alpha (0..1) and scales it to w x h dp. */
	public static Bitmap loadScaledIcon(Context context, int resId, float alpha, int r, int g, int b, int w, int h) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
		int pw = Math.max(1, dpToPx(context, w));
		int ph = Math.max(1, dpToPx(context, h));
		Bitmap result = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
		// If the resource cannot be decoded, the result is a transparent bitmap of the requested
		// size, not null.
		if (source == null) return result;
		Bitmap scaled = Bitmap.createScaledBitmap(source, pw, ph, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SRC_IN keeps the icon's own alpha shape and replaces its colours with the tint.
		paint.setColorFilter(new PorterDuffColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_IN));
		// Alpha from 0 to 1 maps to 0 to 255 and is clamped. For example, 0.5 gives 128.
		paint.setAlpha(Math.max(0, Math.min(255, Math.round(alpha * 255f))));
		new Canvas(result).drawBitmap(scaled, 0, 0, paint);
		return result;
	}

	/** Draws the location name and the last update text onto the chart bitmap. */
	public static Bitmap drawWeatherOverlay(Context context, Bitmap chart, int location, int colour, int stroke,
			LanguageStrings table, boolean showLocation, boolean showLastUpdate) {
		// An immutable chart is copied, so callers must use the returned bitmap, not the one they
		// passed in.
		Bitmap result = chart.isMutable() ? chart : chart.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(dpToPx(context, 12f));
		try {
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(), getFontFileName(loadPreference("textfont", "Droid", context))));
		} catch (Exception e) {
		}
		// y is the first text baseline, set one text height plus the outline and a 2 dp margin
		// below the top, so the stroke is not cut off.
		float y = paint.getTextSize() + stroke + dpToPx(context, 2f);
		float x = stroke + dpToPx(context, 4f);
		if (showLocation) {
			// The default name is the slot's "ibatown" value. Name type "2" uses the custom names
			// instead, joined with ", " when the second one is set.
			String name = loadPreference(location + "ibatown", "", context);
			if (loadPreference(location + "nametype", "", context).equals("2")) {
				name = loadPreference(location + "customname1", "", context);
				String second = loadPreference(location + "customname2", "", context);
				if (!second.equals("")) name = name + ", " + second;
			}
			drawOutlined(canvas, paint, name, x, y, colour, stroke);
			// A second line, if any, starts 1.2 text heights lower.
			y += paint.getTextSize() * 1.2f;
		}
		if (showLastUpdate) {
			String lastUpdate = loadPreference("lastupdatetext", "Last update: ---", context);
			// The stored text is English. The "Last update" label is swapped for language entry 40
			// when a table is given.
			if (table != null) lastUpdate = lastUpdate.replace("Last update", table.getString(40));
			drawOutlined(canvas, paint, lastUpdate, x, y, colour, stroke);
		}
		return result;
	}

	private static void drawOutlined(Canvas canvas, Paint paint, String text, float x, float y, int colour, int stroke) {
		// The black outline is drawn first so the filled text sits on top of it. The paint is left
		// in FILL style with the given colour.
		if (stroke > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(Color.BLACK);
			canvas.drawText(text, x, y, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colour);
		canvas.drawText(text, x, y, paint);
	}

	/** When doSave is set, writes the drawable as JPEG to filesDir/fileName. */
	public static void saveDrawableAsJpeg(Drawable drawable, boolean doSave, String fileName, Context context) {
		if (!doSave || drawable == null) return;
		try {
			Bitmap bitmap = drawableToBitmap(drawable);
			OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
			// The bitmap is compressed as JPEG at quality 90. Any failure is only logged, and the
			// caller is not told.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e("Weather Services", "Wallpaper not saved: " + e);
		}
	}

	/** The drawable id of a flip clock digit tile, flip<digit>v<theme>, falling back to theme 2. */
	public static int getFlipDrawableId(String digit, int theme, Context context) {
		int id = context.getResources().getIdentifier("flip" + digit + "v" + theme, "drawable", context.getPackageName());
		// A missing theme falls back to theme 2, and then to digit 0 of theme 2. The result is 0
		// only if flip0v2 is missing too.
		if (id == 0) id = context.getResources().getIdentifier("flip" + digit + "v2", "drawable", context.getPackageName());
		if (id == 0) id = context.getResources().getIdentifier("flip0v2", "drawable", context.getPackageName());
		return id;
	}

	/** The moonlevellist level 0..26 of a stored moon position; "-" or no number gives 0. */
	public static int decodeOffset(String moon) {
		// The value is rounded to the nearest level. For example, "13.6" gives 14, while "30" or
		// "-2" are out of range and give 0.
		int level = Math.round(parseFloatOrDefault(moon, 0f));
		if (level < 0 || level > 26) return 0;
		return level;
	}

	/* ---------------- locations, widgets, time ---------------- */

	/** The number of location slots in use: the highest of slots 1..10 with a station or town (slots are kept contiguous). */
	public static int countConfiguredLocations(Context context) {
		int count = 0;
		for (int i = 1; i <= 10; i++) {
			// The count is the highest used slot, not the number of used slots. With only slots 1
			// and 3 set, the result is 3.
			if (!loadPreference(i + "stationID", "", context).equals("") || !loadPreference(i + "ibatown", "", context).equals("")) count = i;
		}
		return count;
	}

	/**
	 * getLocationCount is an alias of countConfiguredLocations.
	 */
	public static int getLocationCount(Context context) {
		return countConfiguredLocations(context);
	}

	public static String getWeatherProvider(int location, Context context) {
		String provider = loadPreference(location + "weatherproviderloc", "", context);
		// A per-location provider overrides the global one. Both being unset gives "YR.no".
		if (provider.equals("")) provider = loadPreference("weatherprovider", "YR.no", context);
		return provider;
	}

	public static String getProvider(int location, Context context) {
		return getWeatherProvider(location, context);
	}

	/**
	 * Stores the widget's type and returns its location slot (default 1); keeps widget_max_id. With
	 * type 0 it only looks: an unknown widget gives 0.
	 */
	public static int registerWidget(int widgetId, int type, Context context) {
		if (type == 0) {
			// In lookup mode, a widget with no stored type counts as unknown. A known widget with
			// no location gives slot 1.
			if (loadPreference("widget_type_id_" + widgetId, "", context).equals("")) return 0;
			return parseIntOrDefault(loadPreference("widget_location_id_" + widgetId, "1", context), 1);
		}
		// In register mode, the type is always overwritten, but an existing location link is kept.
		savePreference("widget_type_id_" + widgetId, "" + type, context);
		String location = loadPreference("widget_location_id_" + widgetId, "", context);
		if (location.equals("")) {
			location = "1";
			savePreference("widget_location_id_" + widgetId, location, context);
		}
		// widget_max_id only grows. Unset or unparsable values count as 1.
		if (widgetId > parseIntOrDefault(loadPreference("widget_max_id", "1", context), 1)) {
			savePreference("widget_max_id", "" + widgetId, context);
		}
		return parseIntOrDefault(location, 1);
	}

	/**
	 * getIconResourceId returns the same location slot as registerWidget, with the same side
	 * effects.
	 */
	public static int getIconResourceId(int widgetId, int type, Context context) {
		return registerWidget(widgetId, type, context);
	}

	public static void clearWidgetSettings(int widgetId, Context context) {
		// This removes the type and location keys in one commit. widget_max_id is left unchanged.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("widget_type_id_" + widgetId)
			.remove("widget_location_id_" + widgetId).commit();
	}

	/** True when the location's current time is before its sunrise or after its sunset (minutes of the day). */
	public static boolean isNight(Context context, int location) {
		// The Date is shifted so that Calendar in the device zone reads the location's wall clock.
		// The offset comes from TimeZoneHelper.formatOffset.
		Date now = getTimeInZone("GMT" + TimeZoneHelper.formatOffset(context, location));
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		// Sunrise and sunset are minutes after midnight, so 390 means 06:30. When unset they
		// default to 0 and 1440, so the location never counts as night.
		int sunrise = parseIntOrDefault(loadPreference(location + "sunrisenum", "0", context), 0);
		int sunset = parseIntOrDefault(loadPreference(location + "sunsetnum", "1440", context), 1440);
		// The sunset minute itself still counts as day.
		return minutes < sunrise || minutes > sunset;
	}

	/** Now, shifted so that formatting in the device zone shows the wall time of zone tzId. */
	public static Date getTimeInZone(String tzId) {
		long now = System.currentTimeMillis();
		int offset = TimeZone.getTimeZone(tzId).getOffset(now);
		int local = TimeZone.getDefault().getOffset(now);
		// For example, a device at UTC+1 asking for GMT+5 gets now + 5 h - 1 h = now + 4 h.
		// Formatting that in the device zone shows the GMT+5 wall time. The result is not the true
		// instant.
		return new Date(now + offset - local);
	}

	public static Calendar calendarForTimeZone(String tzId) {
		return Calendar.getInstance(TimeZone.getTimeZone(tzId));
	}

	/** The "refreshinterval" setting ("5 minutes" .. "12 hours") in ms; one hour when unset. */
	public static int getRefreshIntervalMillis(Context context) {
		String interval = loadPreference("refreshinterval", "1 hour", context).trim();
		int space = interval.indexOf(' ');
		// The leading number is read, and a missing or bad number gives 1. For example, "30
		// minutes" gives 30.
		int amount = parseIntOrDefault(space == -1 ? interval : interval.substring(0, space), 1);
		if (interval.indexOf("minute") != -1) return amount * 60 * 1000;
		// "30 minutes" gives 1,800,000 ms and "12 hours" gives 43,200,000 ms. Anything not marked
		// as minutes is taken as hours.
		return amount * 60 * 60 * 1000;
	}

	/**
	 * Refreshing is allowed only while a connected network exists.
	 */
	public static boolean canRefresh(Context context) {
		return isNetworkAvailable(context);
	}

	/* ---------------- device and system ---------------- */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline, and so does a network that is still connecting.
		return info != null && info.isConnected();
	}

	private static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Any installed version counts. A missing package raises NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isOptionalAppInstalled(Context context) {
		return isPackageInstalled(context, meteogramPackage);
	}

	public static boolean isSecondOptionalAppInstalled(Context context) {
		return isPackageInstalled(context, flipclockDesignerPackage);
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) return false;
		// On newer Android versions this call lists only the caller's own services, which is all
		// this check needs.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) return false;
		for (ActivityManager.RunningServiceInfo info : services) {
			// The service counts as running only if its class is the WeatherService class in the
			// app's own package.
			if (info.service.getClassName().equals(context.getPackageName() + ".WeatherService")) return true;
		}
		return false;
	}

	public static boolean isWeatherServiceRunning(Context context) {
		return isServiceRunning(context);
	}

	private static Intent batteryStatus(Context context) {
		// With a null receiver nothing is registered. The call just returns the last sticky
		// battery broadcast, or null.
		return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static boolean isCharging(Context context) {
		Intent battery = batteryStatus(context);
		if (battery == null) return false;
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery on the charger also counts as charging.
		return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}

	/** Battery charge in percent (0..100). */
	public static float getBatteryLevel(Context context) {
		Intent battery = batteryStatus(context);
		if (battery == null) return 0f;
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level < 0 || scale <= 0) return 0f;
		// The level is scaled to percent. For example, level 45 of scale 50 gives 90. Missing
		// extras give 0.
		return level * 100f / scale;
	}

	/** 0 when the GPS provider is off, 1 when it is on. */
	public static int getGpsState(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) return 0;
		try {
			// Any error reading the provider state is treated as GPS off.
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@SuppressWarnings("deprecation")
	public static void ensureExternalDir(String relPath) {
		try {
			// mkdirs creates any missing parents. Failures are swallowed, so callers cannot tell
			// whether the directory exists.
			new File(Environment.getExternalStorageDirectory(), relPath).mkdirs();
		} catch (Exception e) {
		}
	}

	/** Copies filesDir/wallpaper.wsc to <external>/data/<package>/ for the live wallpaper app. */
	@SuppressWarnings("deprecation")
	public static void exportWallpaperFile(Context context) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The copy goes to data/<package> on external storage, and the directory is created
			// first so the output stream can open.
			File dir = new File(Environment.getExternalStorageDirectory(), "data/" + context.getPackageName());
			dir.mkdirs();
			in = new FileInputStream(new File(context.getFilesDir(), "wallpaper.wsc"));
			out = new FileOutputStream(new File(dir, "wallpaper.wsc"));
			byte[] buff = new byte[4096];
			int read;
			while ((read = in.read(buff)) > 0) out.write(buff, 0, read);
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("Weather Services", "Wallpaper not exported: " + e);
		} finally {
			// If the copy fails partway, the finally block closes the streams. Closing them again
			// after a successful copy has no further effect.
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	public static void logAvailableMemory(Context context, String tag) {
		Runtime rt = Runtime.getRuntime();
		// maxMemory - totalMemory + freeMemory is how much more heap the app can use. For example,
		// 256 MB max with 100 MB taken of which 20 MB is free gives 176 MB.
		Log.d(tag, "free memory " + (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / 1024 + " kB");
	}

	/* ---------------- network ---------------- */

	/** HTTP(S) GET body as text, or "" on any failure. */
	public static String fetchUrlContent(String url) {
		// The download is delegated to TimeZoneHelper.downloadText.
		return TimeZoneHelper.downloadText(url);
	}

	/**
	 * The town at lat/lon from the Google geocode XML service (the one TimeZoneHelper uses for
	 * addresses), or "" on failure. With a slot above 0 it also stores the town and the country
	 * (or, in the US, the state) of that location.
	 */
	public static String reverseGeocode(int slot, double lat, double lon, Context context) {
		// Coordinates are formatted with Locale.US and six decimals, so the query always uses
		// dots.
		String xml = fetchUrlContent("http://maps.googleapis.com/maps/api/geocode/xml?latlng="
			+ String.format(Locale.US, "%.6f,%.6f", lat, lon) + "&sensor=true");
		// Only the first result is read. On a failed fetch the text is empty, so the loop below
		// does not run and the town stays "".
		String result = extractBetween("<result>", "</result>", xml);
		String town = "", country = "", countryCode = "", region = "";
		while (result.indexOf("<address_component>") != -1) {
			String component = extractBetween("<address_component>", "</address_component>", result);
			// Each pass drops the text up to the end of the current opening tag (19 characters
			// long), so the loop moves on to the next component and stops after the last one.
			result = result.substring(result.indexOf("<address_component>") + 19);
			String name = extractBetween("<long_name>", "</long_name>", component);
			if (component.indexOf("<type>locality</type>") != -1) town = name;
			else if (component.indexOf("<type>administrative_area_level_1</type>") != -1) region = name;
			else if (component.indexOf("<type>country</type>") != -1) {
				country = name;
				countryCode = extractBetween("<short_name>", "</short_name>", component);
			}
		}
		// When there is no locality, the first-level region stands in as the town.
		if (town.equals("")) town = region;
		if (slot > 0 && !town.equals("")) {
			// For US places the state is shown after the town. Elsewhere the country is shown.
			boolean us = countryCode.equals("US") || country.equals("United States");
			String area = us ? region : country;
			savePreference(slot + "townname", town, context);
			// The display name becomes "town, area", or just the town when the area is empty.
			savePreference(slot + "ibatown", area.equals("") ? town : town + ", " + area, context);
			savePreference(slot + "locationstate", us ? "" : country, context);
			savePreference(slot + "locationUSstate", us ? region : "", context);
		}
		// Coordinates are stored even when no town was found, so the slot keeps its position.
		if (slot > 0) {
			savePreference(slot + "latitude", "" + lat, context);
			savePreference(slot + "longitude", "" + lon, context);
		}
		return town;
	}

	/** Sends the support fields as a silent ACRA report, off the calling thread. */
	public static void sendErrorReport(final String[] fields, final int count) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Fields are sent as "field0", "field1" and so on. The count is bounded by
					// both count and the array length, and null entries are skipped.
					for (int i = 0; i < count && i < fields.length; i++) {
						if (fields[i] != null) ACRA.getErrorReporter().putCustomData("field" + i, fields[i]);
					}
					// This sends the collected custom data as a report without crashing the app.
					// Failures are only logged.
					ACRA.getErrorReporter().handleSilentException(new Exception("Support request"));
				} catch (Exception e) {
					Log.e("Weather Services", "Report not sent: " + e);
				}
			}
		}).start();
	}

	public static String pickRandomOwmKey(String label, Context context) {
		// Each call picks one of the two keys uniformly at random.
		return owmKeys[random.nextInt(owmKeys.length)];
	}

	/* ---------------- usage counters ---------------- */

	public static void incrementCounter(String key, Context context) {
		// A missing or non-numeric counter starts from 0, so the first call stores "1".
		savePreference(key, "" + (parseIntOrDefault(loadPreference(key, "0", context), 0) + 1), context);
	}

	/**
	 * logEvent is an alias of incrementCounter.
	 */
	public static void logEvent(String key, Context context) {
		incrementCounter(key, context);
	}

	/** Counts the main screen's visits (s_main). */
	public static void trackScreen(Context context, String screen) {
		// Only the screen name "MainActivity" is counted, and all others are ignored.
		if (screen.equals("MainActivity")) incrementCounter("s_main", context);
	}
}
