/*
 * Shows a six-day weather forecast as swipeable pages, one per day, each a scrolling list of timed
 * rows. refreshForecast shows a wait dialog and starts a thread whose run() calls loadSettings,
 * which reads display preferences, parses each day's stored "<time>" records into forecastTexts,
 * forecastHours and nightFlags, and inflates one row view per kept record into forecastViews;
 * run() then messages updateHandler. buildForecastPages sets the background and header, wraps each
 * day's rows in a scroll page and adds it to the ViewFlipper, then updateDayView fills the header
 * for the selected day. Swipes and arrow taps move through days via previousDay, nextDay and
 * slideToDay, which keep currentDay in step with the flipper's shown child. needsRefresh doubles
 * as a stop flag that releaseResources clears to end parsing early.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.Calendar;

/**
 * Implements Runnable so refreshForecast can start a thread on the activity itself; run() is that
 * thread's body.
 */
public class forecast extends Activity implements Runnable {
	/**
	 * Capacity of the parallel iconCache and iconKeys arrays; once this many distinct
	 * condition/night keys are stored, further new keys are loaded for each row without being
	 * cached.
	 */
	static int MAX_CACHED_ICONS = 20;

	String textColor;
	String secondaryTextColor;
	String highTempColor;
	String lowTempColor;

	Context context;

	/**
	 * forecastLoader is the wait dialog shown by refreshForecast; loaderThread holds the most
	 * recently started load thread.
	 */
	PleaseWaitDialog forecastLoader;
	Thread loaderThread;

	HintDialog promptDialog;

	/**
	 * Outline widths filled by loadSettings from the chosen outline mode. Styling calls read only
	 * outlineSizeE, outlineSizeF, outlineSizeG, maxTempOutline and minTempOutline; the other sizes
	 * are intermediate values that some modes copy into those.
	 */
	int outlineSizeA;
	int outlineSizeB;
	int outlineSizeC;
	int outlineSizeD;
	int outlineSizeE;
	int outlineSizeF;
	int outlineSizeG;
	int outlineSizeH;
	int maxTempOutline;
	int minTempOutline;

	/**
	 * Loaded from assets by loadTypeface; stays null when the textfont preference is empty, and
	 * loadSettings reloads it when it is null or when the forecastfont flag preference is
	 * non-empty.
	 */
	Typeface typeface = null;

	/**
	 * Either "landscape" or "portrait"; it picks the row layout, the LinearLayout direction, which
	 * scroll view a page uses and the axis onWindowFocusChanged scrolls along.
	 */
	String orientation = "portrait";

	/**
	 * Raw screen coordinates of the last ACTION_DOWN and the movement measured at ACTION_UP;
	 * dispatchTouchEvent reads them to detect a day-switch swipe.
	 */
	private float touchDownX = 0, touchDownY = 0, swipeDeltaX = 0, swipeDeltaY = 0;

	ViewFlipper flipper;

	/**
	 * Set from the display width in buildForecastPages; setWrappedText breaks lines at this width
	 * minus 5 pixels, so it is 0 until the pages are first built.
	 */
	private int screenWidth;

	/**
	 * cityId is re-read from the forecastcity preference on each resume; lastCityId and
	 * lastProvider hold the values the shown forecast was built for, so onResume reloads only when
	 * either has changed.
	 */
	int cityId = 1;
	int lastCityId = 1;

	String weatherProvider = "";
	/**
	 * forecastDay is the day saved in the forecastday preference; currentDay is the index of the
	 * flipper child being shown, reset to 0 when the flipper is replaced and moved one step at a
	 * time by slideToDay.
	 */
	int forecastDay = 0;
	int currentDay = 0;
	String lastProvider = "YR.no";

	/**
	 * Per-day row data: the first index is the day 0 to 5, the second the row 0 to 24. For each
	 * row forecastTexts keeps the time label, the temperature, the raw condition used as icon key,
	 * the translated condition and the ';;;'-joined detail lines.
	 */
	View[][] forecastViews = new View[7][25];
	String[][][] forecastTexts = new String[7][25][5];
	/**
	 * One scroll page per day, created in buildForecastPages; only the array matching the current
	 * orientation is added to the flipper.
	 */
	ScrollView[] verticalScrolls = new ScrollView[7];
	HorizontalScrollView[] horizontalScrolls = new HorizontalScrollView[7];
	/**
	 * Hour parsed from each row's time stamp; onWindowFocusChanged matches it against the city's
	 * current hour.
	 */
	int[][] forecastHours = new int[7][25];

	/**
	 * Outline colours kept as decimal int strings and parsed when styling; "0" is their value
	 * whenever no outline mode sets them. Only colours 2, 3, 5, 7 and 8 are passed to views.
	 */
	String outlineColor1 = "0";
	String outlineColor2 = "0";
	String outlineColor3 = "0";
	String outlineColor4 = "0";
	String outlineColor5 = "0";
	String outlineColor6 = "0";
	String outlineColor7 = "0";
	String outlineColor8 = "0";

	/**
	 * Source of localized strings for day and month names and the numbered texts fetched with
	 * WeatherHelper.getText; cleared and set to null in releaseResources.
	 */
	LanguageStrings weatherCache = null;

	/**
	 * Number of rows kept per day by loadSettings, capped at 25 to fit the row arrays; only
	 * indexes 0 to 5 are used.
	 */
	int[] dayItemCounts = new int[25];

	/**
	 * True when a row's time falls before sunrise or after sunset; left null for rows never
	 * filled, and the icon code skips rows whose flag is null.
	 */
	Boolean[][] nightFlags = new Boolean[7][25];

	/**
	 * loading is set when a refresh starts and stops onResume from sliding to the saved day
	 * mid-load. needsRefresh must be true for loadSettings to parse and build rows;
	 * releaseResources clears it so a running parse stops at its next loop check.
	 */
	Boolean loading = false;
	Boolean needsRefresh = false;

	int runCount = 0;

	/**
	 * Day arrays are indexed by Calendar.DAY_OF_WEEK (1 to 7) and month arrays by month number 1
	 * to 12; longMonthNames[0] holds the heading shown for day 0 instead of a date.
	 */
	String[] shortDayNames = new String[9];
	String[] longDayNames = new String[9];
	String[] shortMonthNames = new String[13];
	String[] longMonthNames = new String[13];

	/**
	 * Parallel arrays: iconKeys[k] is the '<condition>-<nightFlag>' key of iconCache[k], filled in
	 * order up to iconCacheCount; entries are never replaced, only nulled by releaseResources.
	 */
	Drawable[] iconCache = new Drawable[MAX_CACHED_ICONS];
	String[] iconKeys = new String[MAX_CACHED_ICONS];
	String currentIconKey = "";
	int iconCacheCount = 0;

	private Handler updateHandler;

	/**
	 * The handler is created with the activity so run(), on the loader thread, can post its
	 * completion message back through it.
	 */
	public forecast() {
		updateHandler = new ForecastHandler(this);
	}

	/**
	 * Each orientation change swaps in the matching layout (the '_yr' layouts for YR.no and
	 * OpenWeatherMap), looks the new flipper up again and reloads the whole forecast, because the
	 * row views were inflated for the old orientation. currentDay goes back to 0 since the new
	 * flipper starts on its first child.
	 */
	@Override
	public void onConfigurationChanged(Configuration aConfig) {
		super.onConfigurationChanged(aConfig);

		if (aConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = "landscape";
			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap"))
				setContentView(R.layout.forecast_yrland);
			else
				setContentView(R.layout.forecastland);
		}

		if (aConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "portrait";
			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap"))
				setContentView(R.layout.forecast_yr);
			else
				setContentView(R.layout.forecast);
		}

		flipper = (ViewFlipper) findViewById(R.id.ForecastFlipper);

		forecastDay = Integer.parseInt(WeatherHelper.loadPreference("forecastday", "1", context));
		currentDay = 0;
		refreshForecast();
	}

	/**
	 * When the window gains focus, scrolls today's page so the row whose hour equals the current
	 * hour in the city's time zone comes into view. The offset is the summed height (portrait) or
	 * width (landscape) of the rows before it; three earlier rows of 60 pixels give a scroll of
	 * 180. Nothing scrolls when no row matches or the page was never built.
	 */
	@Override
	public void onWindowFocusChanged(boolean aHasFocus) {
		super.onWindowFocusChanged(aHasFocus);

		if (aHasFocus) {
			int hourAtCity = Integer.parseInt(DateFormat.format("kk", WeatherHelper.calendarForTimeZone("GMT" + TimeZoneHelper.formatOffset(context, lastCityId))).toString());

			// Find current time text and scroll it into visible area
			int distance = 0;
			boolean found = false;
			for (int i = 0; i <= 24; i++) {
				if (!found) {
					if (forecastViews[0][i] != null) {
						if (forecastHours[0][i] == hourAtCity) {
							// Stop searching
							found = true;
						} else {
							if (orientation.equals("landscape"))
								distance += forecastViews[0][i].getWidth();
							else
								distance += forecastViews[0][i].getHeight();
						}
					}
				}
			}

			if (found) {
				if (orientation.equals("landscape")) {
					if (horizontalScrolls[0] != null)
						horizontalScrolls[0].scrollTo(distance, 0);
				} else {
					if (verticalScrolls[0] != null)
						verticalScrolls[0].scrollTo(0, distance);
				}
			}
		}
	}

	/**
	 * Loads the localized names once, reads the chosen city and its provider, picks the layout by
	 * orientation and provider, and creates the wait dialog before calling refreshForecast, which
	 * shows that dialog and so needs it to exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int orientation = getResources().getConfiguration().orientation;

		context = getBaseContext();

		weatherCache = new LanguageStrings(context);

		for (int i = 0; i < shortDayNames.length; i++)
			shortDayNames[i] = WeatherHelper.getDayName(i, false, weatherCache);

		for (int i = 0; i < longDayNames.length; i++)
			longDayNames[i] = WeatherHelper.getDayName(i, true, weatherCache);

		for (int i = 1; i <= 12; i++)
			shortMonthNames[i] = WeatherHelper.getMonthName(i, false, weatherCache);

		for (int i = 1; i <= 12; i++)
			longMonthNames[i] = WeatherHelper.getMonthName(i, true, weatherCache);

		// Index 0 is not a month; it holds the label updateDayView shows in place of a date for
		// day 0.
		longMonthNames[0] = "" + WeatherHelper.getText(weatherCache, 61);

		// Lets the first loadSettings run parse records and build rows.
		needsRefresh = true;

		cityId = Integer.parseInt(WeatherHelper.loadPreference("forecastcity", "1", context));
		// lastCityId and lastProvider start equal to the current values so the first onResume
		// after creation does not start a second load.
		lastCityId = cityId;

		weatherProvider = WeatherHelper.getWeatherProvider(lastCityId, context);
		lastProvider = weatherProvider;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.orientation = "landscape";

			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap"))
				setContentView(R.layout.forecast_yrland);
			else
				setContentView(R.layout.forecastland);
		} else {
			this.orientation = "portrait";

			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap"))
				setContentView(R.layout.forecast_yr);
			else
				setContentView(R.layout.forecast);
		}

		flipper = (ViewFlipper) findViewById(R.id.ForecastFlipper);

		forecastDay = Integer.parseInt(WeatherHelper.loadPreference("forecastday", "1", context));

		ForecastCallbackImpl listener = new ForecastCallbackImpl(this);
		forecastLoader = new PleaseWaitDialog(this, listener);
		forecastLoader.setMessage("" + WeatherHelper.getText(weatherCache, 245));

		refreshForecast();
	}

	/**
	 * Applies one visibility choice to the two arrows, one other image and the six day markers
	 * together; only the values 0 and 1 have an effect, and views absent from the current layout
	 * are skipped.
	 */
	public void setArrowsVisible(int visible) {
		// 0/1 = false/true

		ImageView[] views = new ImageView[10];

		views[0] = (ImageView) findViewById(R.id.sipkaright);
		views[1] = (ImageView) findViewById(R.id.sipkaleft);
		views[2] = (ImageView) findViewById(R.id.imageView5a);

		views[3] = (ImageView) findViewById(R.id.rect0);
		views[4] = (ImageView) findViewById(R.id.rect1);
		views[5] = (ImageView) findViewById(R.id.rect2);
		views[6] = (ImageView) findViewById(R.id.rect3);
		views[7] = (ImageView) findViewById(R.id.rect4);
		views[8] = (ImageView) findViewById(R.id.rect5);

		for (int i = 0; i <= 8; i++) {
			if (visible == 0 && views[i] != null) {
				views[i].setVisibility(-1);
			} else if (visible == 1 && views[i] != null) {
				views[i].setVisibility(1);
			}
		}
	}

	/**
	 * Starts a reload: hides the navigation images, marks loading, shows the wait dialog and runs
	 * loadSettings on a new thread. Resetting forecastchanged to "0" keeps onResume from reloading
	 * again for a change already picked up.
	 */
	public void refreshForecast() {
		setArrowsVisible(0);

		loading = true;

		forecastLoader.show();

		// Counted here, so that a load still waiting for the loader lock counts and
		// ForecastHandler builds the pages only after the last one.
		runCount++;
		loaderThread = new Thread(this);
		loaderThread.start();

		WeatherHelper.savePreference("forecastchanged", "0", context);
	}

	/**
	 * Runs on the loader thread. Reads all display preferences into fields, then for each day 0 to
	 * 5 of a YR.no or OpenWeatherMap city parses the stored '<time>' records, formats the kept
	 * ones into forecastTexts and inflates one row view per kept record. Other providers leave the
	 * row arrays untouched.
	 */
	@SuppressLint("InflateParams")
	public void loadSettings() {
		String forecastfont = WeatherHelper.loadPreference("textfont", "Droid", context);

		// The font is reloaded when the forecastfont flag preference is non-empty or none is
		// loaded yet; clearing the flag afterwards keeps later refreshes from reloading an
		// unchanged font.
		if (WeatherHelper.loadPreference("forecastfont", "", context).equals("") == false || typeface == null) {
			typeface = null;
			if (forecastfont.equals("") == false) loadTypeface(forecastfont);

			WeatherHelper.savePreference("forecastfont", "", context);
		}

		// Every refresh starts from outline colour "0" so values from a previously chosen mode do
		// not carry over; each mode below sets only what it uses.
		outlineColor1 = "0";
		outlineColor2 = "0";
		outlineColor3 = "0";
		outlineColor4 = "0";
		outlineColor5 = "0";
		outlineColor6 = "0";
		outlineColor7 = "0";
		outlineColor8 = "0";

		String outlineMode = WeatherHelper.loadPreference("outlinemode", "None", context);
		// Advanced mode uses four settings: the first styles time, temperature, condition and date
		// heading, the second the town name, the third the detail lines, and the fourth both
		// header temperatures.
		if (outlineMode.equals("Advanced mode")) {
			outlineColor1 = WeatherHelper.loadPreference("textoutlinecolor1", "-5592406", context);
			outlineColor3 = WeatherHelper.loadPreference("textoutlinecolor2", "-5592406", context);
			outlineColor5 = WeatherHelper.loadPreference("textoutlinecolor3", "-5592406", context);
			outlineColor6 = WeatherHelper.loadPreference("textoutlinecolor4", "-5592406", context);

			outlineSizeA = WeatherHelper.getLineWidth("textoutline1", 1, context);
			outlineSizeD = WeatherHelper.getLineWidth("textoutline1", 2, context);
			outlineSizeB = WeatherHelper.getLineWidth("textoutline2", 1, context);
			outlineSizeF = WeatherHelper.getLineWidth("textoutline2", 2, context);
			outlineSizeG = WeatherHelper.getLineWidth("textoutline3", 2, context);
			outlineSizeH = WeatherHelper.getLineWidth("textoutline4", 2, context);

			outlineColor2 = outlineColor1;
			outlineColor4 = outlineColor3;
			outlineColor7 = outlineColor6;
			outlineColor8 = outlineColor6;

			outlineSizeE = outlineSizeD;
			outlineSizeC = outlineSizeB;
			maxTempOutline = outlineSizeH;
			minTempOutline = outlineSizeH;
		} else if (outlineMode.equals("Simple mode")) {
			outlineColor1 = WeatherHelper.loadPreference("textoutlinecolor1", "-5592406", context);

			outlineSizeA = WeatherHelper.getLineWidth("textoutline1", 1, context);
			outlineSizeD = WeatherHelper.getLineWidth("textoutline1", 2, context);

			outlineSizeE = outlineSizeD;

			outlineSizeB = outlineSizeA;
			outlineSizeF = outlineSizeD;
			outlineSizeC = outlineSizeA;
			outlineSizeG = outlineSizeD;
			outlineSizeH = outlineSizeD;
			maxTempOutline = outlineSizeD;
			minTempOutline = outlineSizeD;

			outlineColor2 = outlineColor1;
			outlineColor3 = outlineColor1;
			outlineColor4 = outlineColor1;
			outlineColor5 = outlineColor1;
			outlineColor6 = outlineColor1;
			outlineColor7 = outlineColor1;
			outlineColor8 = outlineColor1;
		} else if (outlineMode.equals("Expert mode")) {
			outlineColor1 = WeatherHelper.loadPreference("advoutlinecolor1", "-5592406", context);
			outlineColor2 = WeatherHelper.loadPreference("advoutlinecolor2", "-5592406", context);
			outlineColor3 = WeatherHelper.loadPreference("advoutlinecolor3", "-5592406", context);
			outlineColor4 = WeatherHelper.loadPreference("advoutlinecolor4", "-5592406", context);
			outlineColor5 = WeatherHelper.loadPreference("advoutlinecolor6", "-5592406", context);
			outlineColor6 = WeatherHelper.loadPreference("advoutlinecolor7", "-5592406", context);
			outlineColor7 = WeatherHelper.loadPreference("advoutlinecolor8", "-5592406", context);
			outlineColor8 = WeatherHelper.loadPreference("advoutlinecolor9", "-5592406", context);

			outlineSizeA = WeatherHelper.getLineWidth("advoutline1", 1, context);
			outlineSizeB = WeatherHelper.getLineWidth("advoutline3", 1, context);
			outlineSizeC = WeatherHelper.getLineWidth("advoutline4", 1, context);

			outlineSizeD = WeatherHelper.getLineWidth("advoutline1", 2, context);
			outlineSizeE = WeatherHelper.getLineWidth("advoutline2", 2, context);
			outlineSizeF = WeatherHelper.getLineWidth("advoutline3", 2, context);
			outlineSizeG = WeatherHelper.getLineWidth("advoutline6", 2, context);
			outlineSizeH = WeatherHelper.getLineWidth("advoutline7", 2, context);
			maxTempOutline = WeatherHelper.getLineWidth("advoutline8", 2, context);
			minTempOutline = WeatherHelper.getLineWidth("advoutline9", 2, context);
		} else {
			// None
			outlineSizeA = 0;
			outlineSizeD = 0;
			outlineSizeE = 0;
			outlineSizeB = 0;
			outlineSizeF = 0;
			outlineSizeC = 0;
			outlineSizeG = 0;
			outlineSizeH = 0;
			maxTempOutline = 0;
			minTempOutline = 0;
		}

		// textColor fills time, temperature, condition and date heading; secondaryTextColor the
		// detail lines and town name; highTempColor and lowTempColor the header temperatures.
		textColor = WeatherHelper.loadPreference("fontcolor1", "-1", context);
		secondaryTextColor = WeatherHelper.loadPreference("fontcolor2", "-5592406", context);
		highTempColor = WeatherHelper.loadPreference("hightempcolor", "-1", context);
		lowTempColor = WeatherHelper.loadPreference("lowtempcolor", "-5592406", context);

		String[] partsOfWeather = new String[16];

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String[] words = new String[10];
		String tmpString = "";

		// Keep every Nth record per day: timesPerDay0 for today, timesPerDay12 for days 1 and 2,
		// timesPerDay345 for days 3 to 5. A value of 1 keeps all; "Every 3 hours" keeps records 0,
		// 3, 6 and so on, counted from the day's first stored record.
		int timesPerDay0 = 1;
		int timesPerDay12 = 1;
		int timesPerDay345 = 1;
		int maxHourFor5 = 0;

		String forecast0 = WeatherHelper.loadPreference("forecast0", "Hourly", context);
		String forecast12 = WeatherHelper.loadPreference("forecast12", "Hourly", context);
		String forecast345 = WeatherHelper.loadPreference("forecast345", "Every 3 hours", context);

		if (forecast0.equals("Every 3 hours"))
			timesPerDay0 = 3;
		else if (forecast0.equals("Every 6 hours"))
			timesPerDay0 = 6;
		else if (forecast0.equals("Every 12 hours"))
			timesPerDay0 = 12;

		if (forecast12.equals("Every 3 hours"))
			timesPerDay12 = 3;
		else if (forecast12.equals("Every 6 hours"))
			timesPerDay12 = 6;
		else if (forecast12.equals("Every 12 hours"))
			timesPerDay12 = 12;

		if (forecast345.equals("Every 3 hours"))
			timesPerDay345 = 3;
		else if (forecast345.equals("Every 6 hours"))
			timesPerDay345 = 6;
		else if (forecast345.equals("Every 12 hours"))
			timesPerDay345 = 12;

		// ampmFormat false selects the 12-hour am/pm labels below; true selects one of the tFormat
		// styles that keep the parsed hour and minutes.
		String tFormat = WeatherHelper.loadPreference("timeFormat", "hh:mm", context);
		Boolean timeFormat = prefs.getBoolean("ampmFormat", false);
		String rainFormat = WeatherHelper.loadPreference("rainFormat", "inch.", context);
		String tempFormat = WeatherHelper.loadPreference("tempFormat", "\u00B0C", context);
		String speedFormat = WeatherHelper.loadPreference("speedFormat", "km/h", context);
		String pressureFormat = WeatherHelper.loadPreference("pressureFormat", "mb", context);

		// Maps the speed unit to the branch index used when converting wind speed: mph 0, m/s 1,
		// Knots 2, Beaufort 3, anything else 4, which keeps km/h.
		int speedFormatItem = 0;

		if (speedFormat.equals("mph"))
			speedFormatItem = 0;
		else if (speedFormat.equals("m/s"))
			speedFormatItem = 1;
		else if (speedFormat.equals("Knots"))
			speedFormatItem = 2;
		else if (speedFormat.equals("Beaufort"))
			speedFormatItem = 3;
		else
			speedFormatItem = 4;

		// Sunrise and sunset in minutes after midnight for this city; the defaults 0 and 1440
		// cover the whole day, so without stored values no row is marked as night. An unparsable
		// value keeps its default.
		String sunrise = WeatherHelper.loadPreference(cityId + "sunrisenum", "0", context);
		String sunset = WeatherHelper.loadPreference(cityId + "sunsetnum", "1440", context);

		int sunriseInt = 0;
		int sunsetInt = 1440;
		try {
			sunriseInt = Integer.parseInt(sunrise);
		} catch (NumberFormatException e) {
		}
		try {
			sunsetInt = Integer.parseInt(sunset);
		} catch (NumberFormatException e) {
		}

		// Load language strings
		words[0] = WeatherHelper.getText(weatherCache, 62);
		// words[] holds localized labels for the detail lines built below; indexes 1 to 4 appear
		// only in the YR.no variant.
		words[1] = WeatherHelper.getText(weatherCache, 63);
		words[2] = WeatherHelper.getText(weatherCache, 64);
		words[3] = WeatherHelper.getText(weatherCache, 65);
		words[4] = WeatherHelper.getText(weatherCache, 66);
		words[5] = WeatherHelper.getText(weatherCache, 203);
		words[6] = WeatherHelper.getText(weatherCache, 202);
		words[7] = WeatherHelper.getText(weatherCache, 37);
		words[8] = WeatherHelper.getText(weatherCache, 39);

		for (int d = 0; d <= 5; d++) {
			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap")) {
				// The day's records come from the '<cityId>YRNO<day>' preference as a run of
				// '<time>...</time>' blocks; an empty string skips straight to building zero rows.
				tmpString = WeatherHelper.loadPreference(cityId + "YRNO" + d, "", context);

				int timesPerDay = 1;

				if (d == 0) timesPerDay = timesPerDay0;
				if (d >= 1 && d <= 2) timesPerDay = timesPerDay12;
				if (d >= 3) timesPerDay = timesPerDay345;

				// OpenWeatherMap: last hour shown on the last day
				if (weatherProvider.equals("OpenWeatherMap") && d == 5) {
					try {
						// An unparsable value leaves maxHourFor5 as it was.
						maxHourFor5 = Integer.parseInt(WeatherHelper.loadPreference(cityId + "YRNO-max5", "23", context));
					} catch (NumberFormatException e) {
					}
				}

				// Reset on each refresh so rows from an earlier load are overwritten from index 0.
				dayItemCounts[d] = 0;

				String timeString = "";
				String locationStr = "";

				int itemCounter = 0;
				int loops = 0;
				int firstPos = 0;
				int secondPos = 0;

				// At most 50 records are read per day, and the loop ends early once
				// releaseResources clears needsRefresh. itemCounter counts every record, including
				// empty ones, so the every-Nth selection follows the stored order.
				while (tmpString.indexOf("<time>") != -1 && loops < 50 && needsRefresh) {
					locationStr = WeatherHelper.extractBetween("<time>", "</time>", tmpString);

					if (itemCounter % timesPerDay == 0) {
						if (locationStr.equals("") == false) {
							// Fields reset to "-" per record so values from the previous record
							// never leak into this one; numeric fields that stay "-" later fail to
							// parse and show as "0".
							for (int i = 0; i < 15; i++)
								partsOfWeather[i] = "-";

							// The record begins with a time stamp ending in "Z"; the stamp is
							// split off and the text from two characters after the "Z" is kept as
							// the '|'-separated fields.
							firstPos = locationStr.indexOf("Z");
							if (firstPos != -1) {
								timeString = locationStr.substring(0, firstPos);
								if (locationStr.length() > firstPos + 2) locationStr = locationStr.substring(firstPos + 2);
							}

							int part = 0;
							// A field is taken only if it is non-empty; an empty field keeps "-".
							// Text after the last "|" is not taken.
							while (locationStr.indexOf("|") != -1 && part < 15) {
								// For '5|1013||x' the fields become "5", "1013", "-" (empty field)
								// and "x" is not taken.
								firstPos = locationStr.indexOf("|");
								if (firstPos != -1 && firstPos >= 1) {
									partsOfWeather[part] = locationStr.substring(0, firstPos);
								}
								locationStr = locationStr.substring(firstPos + 1);
								part++;
							}

							int hour = 0;
							int minute = 0;

							// Only 'HH:MM' is kept: a stamp containing 'T14:30:00' yields the five
							// characters after "T", '14:30', so hour is 14 and minute 30.
							if (timeString.equals("") == false) {
								firstPos = timeString.indexOf("T");
								if (firstPos != -1 && timeString.length() > firstPos + 5) timeString = timeString.substring(firstPos + 1, firstPos + 6);
							}

							firstPos = timeString.indexOf(":");

							if (firstPos != -1 && timeString.length() >= firstPos + 1) {
								String stringPart1 = timeString.substring(0, firstPos);
								String stringPart2 = timeString.substring(firstPos + 1);

								try {
									hour = Integer.parseInt(stringPart1);
								} catch (NumberFormatException e) {
								}
								try {
									minute = Integer.parseInt(stringPart2);
								} catch (NumberFormatException e) {
								}

								// 12-hour labels show only the hour: 0 becomes '12 am', 9 becomes
								// '09 am' when tFormat contains 'hh' or '9 am' otherwise, 12
								// becomes '12 pm' and 14 becomes '02 pm' or '2 pm'. An unparsable
								// hour counts as 0.
								if (timeFormat == false) {
									int tmpHour = 0;

									try {
										tmpHour = Integer.parseInt(stringPart1);
									} catch (NumberFormatException e) {
									}

									if (tmpHour < 12) {
										if (tmpHour == 0) tmpHour = 12;

										timeString = ((tFormat.indexOf("hh") != -1 && tmpHour < 10) ? "0" : "") + tmpHour + " am";
									} else {
										tmpHour = tmpHour - 12;
										if (tmpHour == 0) tmpHour = 12;

										timeString = ((tFormat.indexOf("hh") != -1 && tmpHour < 10) ? "0" : "") + tmpHour + " pm";
									}
								} else {
									// 'hh' styles keep the leading zero, 'h' styles drop one
									// leading '0' ('07:05' becomes '7:05'), and the separator is
									// ':', '.' or a space; any other format string gets the
									// no-zero, space-separated form.
									if (tFormat.equals("hh:mm"))
										timeString = stringPart1 + ":" + stringPart2;
									else if (tFormat.equals("h:mm"))
										timeString = ((stringPart1.length() > 0 && stringPart1.substring(0, 1).equals("0")) ? stringPart1.substring(1) : stringPart1) + ":" + stringPart2;
									else if (tFormat.equals("hh.mm"))
										timeString = stringPart1 + "." + stringPart2;
									else if (tFormat.equals("h.mm"))
										timeString = ((stringPart1.length() > 0 && stringPart1.substring(0, 1).equals("0")) ? stringPart1.substring(1) : stringPart1) + "." + stringPart2;
									else if (tFormat.equals("hh mm"))
										timeString = stringPart1 + " " + stringPart2;
									else
										timeString = ((stringPart1.length() > 0 && stringPart1.substring(0, 1).equals("0")) ? stringPart1.substring(1) : stringPart1) + " "
												+ stringPart2;
								}
							}

							// Day 5 of OpenWeatherMap keeps only records whose hour is at or
							// before maxHourFor5; with 18 stored, a 21:00 record is skipped though
							// itemCounter still counts it.
							if (d != 5 || (d == 5 && hour <= maxHourFor5) || weatherProvider.equals("YR.no")) {

								// Precipitation is cut to one decimal place, so '2.35 mm' becomes
								// '2.3'. For non-mm units any text after a space is dropped, the
								// value goes through formatInches and ' inch.' is appended; for
								// mm, ' mm' is appended to the cut value.
								firstPos = partsOfWeather[5].indexOf(".");
								if (firstPos != -1 && partsOfWeather[5].length() >= firstPos + 2) partsOfWeather[5] = partsOfWeather[5].substring(0, firstPos + 2);

								if (rainFormat.equals("mm") == false) {
									firstPos = partsOfWeather[5].indexOf(" ");
									if (firstPos != -1) partsOfWeather[5] = partsOfWeather[5].substring(0, firstPos);

									if (partsOfWeather[5].equals("-") == false && partsOfWeather[5].equals("0.00") == false) partsOfWeather[5] = WeatherHelper.formatInches(partsOfWeather[5]);

									partsOfWeather[5] = partsOfWeather[5] + " inch.";
								} else {
									partsOfWeather[5] = partsOfWeather[5] + " mm";
								}

								// Temperatures are converted from Celsius for any other unit,
								// unless the field is "-" or already carries a degree sign.
								if (tempFormat.equals("\u00B0C") == false) {
									if (partsOfWeather[0].equals("-") == false && partsOfWeather[0].indexOf("\u00B0") == -1) partsOfWeather[0] = WeatherHelper.celsiusToFahrenheitString(partsOfWeather[0]);
								}

								// Wind speed is rounded to a whole number before conversion, so
								// '12.6' becomes '13' and then gets the chosen unit; a non-numeric
								// value becomes '0'.
								float tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[3]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[3] = "" + Math.round(tmpFloat);

								firstPos = partsOfWeather[3].indexOf(" ");
								if (firstPos != -1) partsOfWeather[3] = partsOfWeather[3].substring(0, firstPos);

								if (partsOfWeather[3].equals("-") == false) {
									if (speedFormatItem == 0)
										partsOfWeather[3] = WeatherHelper.kmToMiles(partsOfWeather[3]) + " mph";
									else if (speedFormatItem == 1)
										partsOfWeather[3] = WeatherHelper.kmhToMs(partsOfWeather[3]) + " m/s";
									else if (speedFormatItem == 3)
										partsOfWeather[3] = WeatherHelper.windSpeedToBeaufort(partsOfWeather[3]) + " Bft.";
									else if (speedFormatItem == 2)
										partsOfWeather[3] = WeatherHelper.kmhToKnots(partsOfWeather[3]) + " Kn.";
									else
										partsOfWeather[3] = partsOfWeather[3] + " km/h";
								}

								// Pressure drops any unit text after the first space, then is
								// converted for 'in. Hg' or 'mm Hg', or kept as it is with ' mb'.
								firstPos = partsOfWeather[1].indexOf(" ");
								if (firstPos != -1) partsOfWeather[1] = partsOfWeather[1].substring(0, firstPos);

								if (pressureFormat.equals("in. Hg"))
									partsOfWeather[1] = WeatherHelper.hpaToInHg(partsOfWeather[1]) + " in.Hg";
								else if (pressureFormat.equals("mm Hg"))
									partsOfWeather[1] = WeatherHelper.hpaToMmHg(partsOfWeather[1]) + " mm Hg";
								else
									partsOfWeather[1] = partsOfWeather[1] + " mb";

								// Fields 2 and 9 to 13 are shown with a '%' sign as whole numbers;
								// values that do not parse show as '0'.
								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[2]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[2] = "" + Math.round(tmpFloat);

								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[9]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[9] = "" + Math.round(tmpFloat);

								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[10]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[10] = "" + Math.round(tmpFloat);

								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[11]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[11] = "" + Math.round(tmpFloat);

								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[12]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[12] = "" + Math.round(tmpFloat);

								tmpFloat = 0;
								try {
									tmpFloat = Float.parseFloat(partsOfWeather[13]);
								} catch (NumberFormatException e) {
								}

								partsOfWeather[13] = "" + Math.round(tmpFloat);

								// A row is night when its minutes after midnight fall outside
								// sunrise to sunset: with sunset 1200, 22:00 gives 1320 and is
								// night. Every write is guarded by dayItemCounts[d] < 25, so
								// records beyond the 25th are parsed but not stored.
								if (dayItemCounts[d] < 25) nightFlags[d][dayItemCounts[d]] = false;
								if ((hour * 60 + minute < sunriseInt || hour * 60 + minute > sunsetInt) && dayItemCounts[d] < 25) nightFlags[d][dayItemCounts[d]] = true;

								// Column 2 keeps the untranslated condition because it is the icon
								// lookup key; column 3 gets the translated text, after night rows
								// have "Sunny" replaced by "Clear" in any letter case.
								if (dayItemCounts[d] < 25) forecastTexts[d][dayItemCounts[d]][0] = timeString + "";

								if (dayItemCounts[d] < 25) forecastTexts[d][dayItemCounts[d]][1] = partsOfWeather[0] + "\u00B0";

								if (dayItemCounts[d] < 25) forecastTexts[d][dayItemCounts[d]][2] = partsOfWeather[6] + "";

								if (hour * 60 + minute < sunriseInt || hour * 60 + minute > sunsetInt) partsOfWeather[6] = partsOfWeather[6].replaceAll("(?i)Sunny", "Clear");

								String cond = WeatherHelper.translateText(weatherCache, partsOfWeather[6]);

								if (dayItemCounts[d] < 25) forecastTexts[d][dayItemCounts[d]][3] = " " + cond + "";

								// The detail text joins its lines with ';;;', the same marker
								// setWrappedText inserts between lines. YR.no rows carry two more
								// lines than OpenWeatherMap rows, built from fields 10 to 13 and
								// words 1 to 4.
								if (weatherProvider.equals("YR.no"))
									if (dayItemCounts[d] < 25)
										forecastTexts[d][dayItemCounts[d]][4] = " " + words[0] + ": " + partsOfWeather[9] + " %" + ";;; " + words[1] + "/" + words[2] + "/" + words[3]
												+ ": " + partsOfWeather[11] + "%/" + partsOfWeather[12] + "%/" + partsOfWeather[13] + "%;;; " + words[4] + ": " + partsOfWeather[10]
												+ "%;;; " + words[5] + " " + partsOfWeather[2] + " %;;; " + words[6] + ": " + partsOfWeather[5] + ";;; " + words[7] + ": "
												+ partsOfWeather[1] + ";;; " + words[8] + ": " + partsOfWeather[4] + " " + partsOfWeather[3];
								else if (dayItemCounts[d] < 25)
									forecastTexts[d][dayItemCounts[d]][4] = " " + words[0] + ": " + partsOfWeather[9] + " %;;; " + words[5] + " " + partsOfWeather[2] + " %;;; " + words[6]
											+ ": " + partsOfWeather[5] + ";;; " + words[7] + ": " + partsOfWeather[1] + ";;; " + words[8] + ": " + partsOfWeather[4] + " "
											+ partsOfWeather[3];

								// The hour is stored and the row count advanced only after all
								// columns are written, so the count never covers a half-filled
								// row.
								if (dayItemCounts[d] < 25) {
									forecastHours[d][dayItemCounts[d]] = hour;
									dayItemCounts[d] = dayItemCounts[d] + 1;
								}
							}
						}
					}

					itemCounter++;

					// Cuts the consumed record off so the next extractBetween finds the following
					// '<time>' block.
					secondPos = tmpString.indexOf("</time>");
					if (secondPos != -1) tmpString = tmpString.substring(secondPos + 6);

					loops++;
				}

				// Row views are inflated here on the loader thread and attached to the window only
				// later, by buildForecastPages; when needsRefresh was cleared, forecastViews stay
				// as they were.
				if (needsRefresh) {
					// Create the forecast views
					for (int i = 0; i < dayItemCounts[d]; i++) {
						// Load forecast layout
						if (this.orientation.equals("landscape"))
							forecastViews[d][i] = getLayoutInflater().inflate(R.layout.forecastitemland, null);
						else
							forecastViews[d][i] = getLayoutInflater().inflate(R.layout.forecastitem, null);

						forecastViews[d][i].setId(0);

						forecastViews[d][i].setPadding(WeatherHelper.dpToPx(context, 5), WeatherHelper.dpToPx(context, 5), WeatherHelper.dpToPx(context, 5), WeatherHelper.dpToPx(context, 5));

						// Even rows get a faint translucent white background so neighbouring rows
						// alternate.
						if (i % 2 == 0) forecastViews[d][i].setBackgroundColor(Color.parseColor("#11FFFFFF"));

						OutlineText textView = (OutlineText) forecastViews[d][i].findViewById(R.id.time);
						textView.setLines("" + forecastTexts[d][i][0]);
						// Colours are stored as signed decimal ARGB ints and are used as they are.
						textView.setFillColor(Integer.parseInt(textColor));
						applyTextStyle(textView, Integer.parseInt(textColor), Integer.parseInt(outlineColor2), typeface, outlineSizeE);

						textView = (OutlineText) forecastViews[d][i].findViewById(R.id.temp);
						textView.setLines("" + forecastTexts[d][i][1]);
						textView.setFillColor(Integer.parseInt(textColor));
						applyTextStyle(textView, Integer.parseInt(textColor), Integer.parseInt(outlineColor2), typeface, outlineSizeE);

						ImageView imageView = (ImageView) forecastViews[d][i].findViewById(R.id.condicon);

						// Icons are looked up by condition text plus night flag, such as
						// 'Rain-true'; rows with no condition or flag get no icon.
						if (forecastTexts[d][i][2] != null && nightFlags[d][i] != null) {
							// Try using the cache (day/night)
							currentIconKey = forecastTexts[d][i][2] + "-" + nightFlags[d][i];

							boolean isCached = false;
							int key = -1;

							// Look for the string in the key cache
							for (int k = 0; k < MAX_CACHED_ICONS; k++) {
								if (currentIconKey.equals(iconKeys[k])) {
									isCached = true;
									key = k;
									break;
								}
							}

							// A new key is stored while the cache has room. When the key is
							// missing and the cache is full, or its drawable was nulled by
							// releaseResources, the icon is loaded for this row only.
							if (isCached == false && iconCacheCount < MAX_CACHED_ICONS) {
								// Icon not found in cache. Load a new one and store it
								iconCache[iconCacheCount] = WeatherHelper.getWeatherIcon("" + forecastTexts[d][i][2], false, context, nightFlags[d][i], cityId);
								iconKeys[iconCacheCount] = forecastTexts[d][i][2] + "-" + nightFlags[d][i];

								imageView.setImageDrawable(iconCache[iconCacheCount]);

								iconCacheCount++;
							} else if (key == -1 || iconCache[key] == null) {
								// Cached icon is missing, or the cache is full: load the icon directly
								key = -1;
								imageView.setImageDrawable(WeatherHelper.getWeatherIcon("" + forecastTexts[d][i][2], false, context, nightFlags[d][i], cityId));
							} else {
								// The icon was found in cache. We take it from there
								imageView.setImageDrawable(iconCache[key]);
							}
						}

						textView = (OutlineText) forecastViews[d][i].findViewById(R.id.cond1);
						textView.setLines("" + forecastTexts[d][i][3]);
						textView.setFillColor(Integer.parseInt(textColor));
						applyTextStyle(textView, Integer.parseInt(textColor), Integer.parseInt(outlineColor2), typeface, outlineSizeE);

						// Detail lines use the secondary colour with outline colour 5 and width G.
						textView = (OutlineText) forecastViews[d][i].findViewById(R.id.cond2);
						textView.setLines("" + forecastTexts[d][i][4]);
						textView.setFillColor(Integer.parseInt(secondaryTextColor));
						applyTextStyle(textView, Integer.parseInt(secondaryTextColor), Integer.parseInt(outlineColor5), typeface, outlineSizeG);
					}
				}
			}
		}
	}

	/**
	 * Builds the visible forecast from the rows loadSettings prepared: sets the background and
	 * header styling, names the town, attaches the arrow listeners, then for YR.no and
	 * OpenWeatherMap puts each day's rows into a new LinearLayout inside a new scroll page added
	 * to the flipper. Ends by filling the header for forecastDay.
	 */
	public void buildForecastPages() {
		String townName = "";
		String townState = "";

		String predictString = "";

		// Get the screen width
		@SuppressWarnings("deprecation")
		int tmpWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenWidth = tmpWidth;

		applyBackground();

		// Set top text
		styleTextView(R.id.den, Integer.parseInt(textColor), Integer.parseInt(outlineColor2), typeface, outlineSizeE);
		styleTextView(R.id.town, Integer.parseInt(secondaryTextColor), Integer.parseInt(outlineColor3), typeface, outlineSizeF);

		// Plus state only in custom name mode
		String nameType = WeatherHelper.loadPreference(cityId + "nametype", "", getBaseContext());
		// Custom names (type "2") show 'name, state'; otherwise the stored town name is shown, or
		// "-" when none is stored.
		if (nameType.equals("2")) {
			townName = WeatherHelper.loadPreference(cityId + "customname1", "", getBaseContext());
			townState = WeatherHelper.loadPreference(cityId + "customname2", "", getBaseContext());

			townName = townName + ", " + townState;
		} else {
			townName = WeatherHelper.loadPreference(cityId + "townname", "-", getBaseContext());
		}

		setWrappedText(R.id.town, townName);

		// Old pages are removed first so the flipper's children are exactly the days 0 to 5 added
		// below, in that order.
		if (flipper != null) flipper.removeAllViews();

		// Add arrow listeners
		ImageView image = (ImageView) findViewById(R.id.sipkaleft);
		image.setOnClickListener(new ForecastRefreshClickListener(this));

		image = (ImageView) findViewById(R.id.sipkaright);
		image.setOnClickListener(new ForecastSecondaryClickListener(this));

		// Create all the forecast days and then go to the one picked by the user
		for (int d = 0; d <= 5; d++) {
			predictString = WeatherHelper.loadPreference(cityId + "predict" + d, "-", context);
			predictString = predictString.replace("&amp;deg;", "\u00B0");
			if (predictString.substring(0, 1).equals(" ")) predictString.substring(1);

			if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap")) {
				styleTextView(R.id.maxtempX, Integer.parseInt(highTempColor), Integer.parseInt(outlineColor7), typeface, maxTempOutline);
				styleTextView(R.id.mintempX, Integer.parseInt(lowTempColor), Integer.parseInt(outlineColor8), typeface, minTempOutline);

				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.removeAllViews();
				linearLayout.setId(0);
				linearLayout.setGravity(Gravity.LEFT);

				if (orientation.equals("landscape"))
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				else
					linearLayout.setOrientation(LinearLayout.VERTICAL);

				horizontalScrolls[d] = new HorizontalScrollView(this);
				horizontalScrolls[d].removeAllViews();

				verticalScrolls[d] = new ScrollView(this);
				verticalScrolls[d].removeAllViews();

				// Each row fades in with its own freshly loaded animation, held at its end state
				// by setFillAfter.
				for (int i = 0; i < dayItemCounts[d]; i++) {
					linearLayout.addView(forecastViews[d][i]);

					Animation fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadeinslow);
					fadeInAnimation.reset();
					fadeInAnimation.setFillAfter(true);
					fadeInAnimation.setFillBefore(true);

					forecastViews[d][i].setAnimation(fadeInAnimation);
					forecastViews[d][i].setVisibility(1);
					forecastViews[d][i].startAnimation(fadeInAnimation);
				}

				if (flipper != null) {
					// Landscape pages scroll sideways through a HorizontalScrollView, portrait
					// pages downwards through a ScrollView; the scroll view of the other kind is
					// created but stays empty.
					if (orientation.equals("landscape")) {
						horizontalScrolls[d].addView(linearLayout);
						horizontalScrolls[d].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						flipper.addView(horizontalScrolls[d]);
					} else {
						verticalScrolls[d].addView(linearLayout);
						verticalScrolls[d].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						flipper.addView(verticalScrolls[d]);
					}
				}
			}
		}

		// Build the default selected day view
		if (flipper != null) updateDayView(cityId, forecastDay);
	}

	/**
	 * Fills the header for one day: for YR.no and OpenWeatherMap the high and low temperatures and
	 * the condition icon from preferences ('tempH'/'tempL' keys have no suffix for day 0 and the
	 * day number otherwise, so city 3 day 2 reads '3tempH2'; the 'cond' key always carries the
	 * day), then the date heading and the six day markers.
	 */
	public void updateDayView(int cityId, int day) {
		// Current weather and min/max
		String layout;
		String maxTemp;
		String minTemp;
		String highTemp;
		String lowTemp;

		if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap")) {
			layout = day + "";
			if (day == 0) layout = "";

			// "Low/High" swaps which stored value lands in the first (max) slot.
			if (WeatherHelper.loadPreference("displaytemporder", "High/Low", context).equals("Low/High")) {
				highTemp = WeatherHelper.loadPreference(cityId + "tempL" + layout, "-", context);
				lowTemp = WeatherHelper.loadPreference(cityId + "tempH" + layout, "-", context);
			} else {
				highTemp = WeatherHelper.loadPreference(cityId + "tempH" + layout, "-", context);
				lowTemp = WeatherHelper.loadPreference(cityId + "tempL" + layout, "-", context);
			}

			if (WeatherHelper.loadPreference("tempFormat", "\u00B0C", context).equals("\u00B0C") == false) {
				lowTemp = WeatherHelper.celsiusToFahrenheitString(lowTemp);
				highTemp = WeatherHelper.celsiusToFahrenheitString(highTemp);
			}

			maxTemp = highTemp;
			minTemp = lowTemp;

			// The comparison runs after any Fahrenheit conversion, so it checks the converted
			// text.
			if (maxTemp.equals("-146"))
				maxTemp = "?";
			else
				maxTemp = highTemp + "\u00B0";

			if (minTemp.equals("-146"))
				minTemp = "?";
			else
				minTemp = lowTemp + "\u00B0";

			setWrappedText(R.id.maxtempX, maxTemp);
			setWrappedText(R.id.mintempX, "/ " + minTemp);

			ImageView imageView = (ImageView) findViewById(R.id.imag);
			imageView.setImageDrawable(WeatherHelper.getWeatherIcon(WeatherHelper.loadPreference(cityId + "cond" + day, "-", context), false, context, false, cityId));
		}

		// Date and day
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		// Preference formats use upper-case Y and D; they become 'y' and 'd' for DateFormat, so
		// 'DD.MM.YYYY' becomes 'dd.MM.yyyy'.
		String dateFormat = WeatherHelper.loadPreference("dateFormat", "DD.MM.YYYY", context).replace("Y", "y").replace("D", "d");

		int monthNum = 0;
		try {
			monthNum = Integer.parseInt(DateFormat.format("M", cal).toString());
		} catch (NumberFormatException e1) {
		}

		// Month names in the format become placeholders for the localized names
		if (monthNum > 0)
			dateFormat = dateFormat.replace("March", "XXXX").replace("Mar", "XXX");
		else
			dateFormat = dateFormat.replace("March", "MMMM").replace("Mar", "MMM");

		String date = (String) DateFormat.format(dateFormat, cal);

		// The placeholder is swapped for the localized name of monthNum: four X characters for the
		// long name, three for the short one.
		if (monthNum > 0) {
			if (dateFormat.contains("XXXX"))
				date = date.replace("XXXX", longMonthNames[monthNum]);
			else
				date = date.replace("XXX", shortMonthNames[monthNum]);
		}

		String dayName = "";
		if (WeatherHelper.loadPreference("daynameFormat", "Long", context).equals("Long"))
			dayName = longDayNames[dayOfWeek];
		else
			dayName = shortDayNames[dayOfWeek];

		// Day 0 shows the fixed label in longMonthNames[0] instead of a date.
		if (day == 0)
			setWrappedText(R.id.den, longMonthNames[0]);
		else
			setWrappedText(R.id.den, dayName + ", " + date);

		// Selected day rectangle
		ImageView rect0 = (ImageView) findViewById(R.id.rect0);
		ImageView rect1 = (ImageView) findViewById(R.id.rect1);
		ImageView rect2 = (ImageView) findViewById(R.id.rect2);
		ImageView rect3 = (ImageView) findViewById(R.id.rect3);
		ImageView rect4 = (ImageView) findViewById(R.id.rect4);
		ImageView rect5 = (ImageView) findViewById(R.id.rect5);

		// The markers change only when all six exist in the layout; the selected day gets the
		// filled image, using the 'w' images in landscape.
		if (rect0 != null && rect1 != null && rect2 != null && rect3 != null && rect4 != null && rect5 != null) {
			if (this.orientation.equals("landscape")) {
				if (day == 0)
					rect0.setImageResource(R.drawable.rectfullw);
				else
					rect0.setImageResource(R.drawable.rectwempty);

				if (day == 1)
					rect1.setImageResource(R.drawable.rectfullw);
				else
					rect1.setImageResource(R.drawable.rectwempty);

				if (day == 2)
					rect2.setImageResource(R.drawable.rectfullw);
				else
					rect2.setImageResource(R.drawable.rectwempty);

				if (day == 3)
					rect3.setImageResource(R.drawable.rectfullw);
				else
					rect3.setImageResource(R.drawable.rectwempty);

				if (day == 4)
					rect4.setImageResource(R.drawable.rectfullw);
				else
					rect4.setImageResource(R.drawable.rectwempty);

				if (day == 5)
					rect5.setImageResource(R.drawable.rectfullw);
				else
					rect5.setImageResource(R.drawable.rectwempty);
			} else {
				if (day == 0)
					rect0.setImageResource(R.drawable.rectfull);
				else
					rect0.setImageResource(R.drawable.rectempty);

				if (day == 1)
					rect1.setImageResource(R.drawable.rectfull);
				else
					rect1.setImageResource(R.drawable.rectempty);

				if (day == 2)
					rect2.setImageResource(R.drawable.rectfull);
				else
					rect2.setImageResource(R.drawable.rectempty);

				if (day == 3)
					rect3.setImageResource(R.drawable.rectfull);
				else
					rect3.setImageResource(R.drawable.rectempty);

				if (day == 4)
					rect4.setImageResource(R.drawable.rectfull);
				else
					rect4.setImageResource(R.drawable.rectempty);

				if (day == 5)
					rect5.setImageResource(R.drawable.rectfull);
				else
					rect5.setImageResource(R.drawable.rectempty);
			}
		}
	}

	/**
	 * Steps the flipper one child at a time from currentDay toward day, with the same in/out
	 * animations on each step: mode 1 picks the left transitions, any other mode the right ones. A
	 * target of -1 or 6 lets the flipper wrap, and currentDay is then mapped to 5 or 0; nextDay on
	 * day 5 asks for 6, shows child 0 and sets currentDay to 0. The header is refreshed for the
	 * new day.
	 */
	public void slideToDay(int day, int mode) {
		Animation in = null;
		Animation out = null;

		if (mode == 1) {
			in = AnimationUtils.loadAnimation(this, R.anim.transitionleft);
			out = AnimationUtils.loadAnimation(this, R.anim.transitionleftout);
		} else {
			in = AnimationUtils.loadAnimation(this, R.anim.transitionright);
			out = AnimationUtils.loadAnimation(this, R.anim.transitionrightout);
		}

		while (currentDay != day) {
			if (currentDay > day) {
				currentDay--;
				flipper.setInAnimation(in);
				flipper.setOutAnimation(out);
				flipper.showPrevious();
			} else {
				currentDay++;
				flipper.setInAnimation(in);
				flipper.setOutAnimation(out);
				flipper.showNext();
			}
		}

		if (currentDay == -1) currentDay = 5;
		if (currentDay == 6) currentDay = 0;

		updateDayView(cityId, currentDay);
	}

	/**
	 * Sets text on an OutlineText, inserting ';;;' line breaks when the estimated width
	 * (characters times getSampleWidth) exceeds screenWidth minus 5. Words are kept whole and a
	 * break goes before a word that overflows. With a 10-pixel sample width and screenWidth 105,
	 * 'aaaa bbbb cccc' (140 pixels) becomes 'aaaa bbbb ;;;cccc': the first two words end at 100,
	 * not over the limit, and 'cccc' reaches 140.
	 */
	public void setWrappedText(int id, String text) {
		OutlineText textItem = (OutlineText) findViewById(id);

		if (textItem != null) {
			float charWidth = textItem.getSampleWidth();

			if (text.length() * charWidth > screenWidth - 5) {
				String finalText = "";
				String tmpString = "";
				String tmpChar = "";
				int tmpWidth = 0;
				int lastSpacePosition = 0;
				for (int i = 0; i < text.length(); i++) {
					tmpChar = text.substring(i, i + 1);
					tmpString = tmpString + tmpChar;
					tmpWidth = Math.round(tmpWidth + charWidth);
					// lastSpacePosition tracks the width of the current word; after a break it
					// becomes the new line's starting width, and after a fit it is set to the
					// running width so the line continues.
					lastSpacePosition = Math.round(lastSpacePosition + charWidth);

					if (tmpChar.equals(" ") || i == text.length() - 1) {
						if (tmpWidth > screenWidth - 5) {
							finalText = finalText + ";;;" + tmpString;
						} else {
							finalText = finalText + tmpString;
							lastSpacePosition = tmpWidth;
						}

						tmpString = "";
						tmpWidth = lastSpacePosition;
						lastSpacePosition = 0;
					}
				}

				text = finalText;
			}

			textItem.setLines(text);
		}
	}

	/**
	 * Same as applyTextStyle, but looks the view up by id. Padding values come from WeatherHelper.
	 */
	public void styleTextView(int id, int fillColor, int strokeColor, Typeface typeface, int outlineSize) {
		OutlineText textView = (OutlineText) findViewById(id);

		if (textView != null) {
			int fontPadding = WeatherHelper.getFontStyle(context);
			int fontOffset = WeatherHelper.getFontIndex(context);

			textView.setPadding(0, fontPadding, 0, fontOffset);
			textView.setTypefaceAndColors(typeface, fillColor, strokeColor, outlineSize);
			textView.invalidate();
		}
	}

	public void applyTextStyle(OutlineText textView, int fillColor, int strokeColor, Typeface typeface, int outlineSize) {
		if (textView != null) {
			int fontPadding = WeatherHelper.getFontStyle(context);
			int fontOffset = WeatherHelper.getFontIndex(context);

			textView.setPadding(0, fontPadding, 0, fontOffset);
			textView.setTypefaceAndColors(typeface, fillColor, strokeColor, outlineSize);
			textView.invalidate();
		}
	}

	/**
	 * Maps a font name to an asset file; unknown names, as well as "Droid", use DroidSans.ttf.
	 */
	public void loadTypeface(String fontID) {
		String fName = "";

		fName = "DroidSans.ttf";

		if (fontID.equals("Droid")) fName = "DroidSans.ttf";
		if (fontID.equals("Replay")) fName = "BPreplay.otf";
		if (fontID.equals("Robotic")) fName = "Aldrich.ttf";
		if (fontID.equals("Heltetiga")) fName = "Helvetica.ttf";
		if (fontID.equals("Ancient")) fName = "Ancient.ttf";
		if (fontID.equals("Bastardus")) fName = "Bastardus.ttf";
		if (fontID.equals("Blockbox")) fName = "Blockbox.ttf";
		if (fontID.equals("Dodge")) fName = "Dodge.ttf";
		if (fontID.equals("Echeriaz")) fName = "Echeriaz.ttf";
		if (fontID.equals("Fatgirl")) fName = "Fatgirl.ttf";
		if (fontID.equals("Finchie")) fName = "Finchie.ttf";
		if (fontID.equals("Gratia")) fName = "Gratia.ttf";
		if (fontID.equals("Handbang")) fName = "Handbang.ttf";

		typeface = Typeface.createFromAsset(getAssets(), fName);
	}

	/**
	 * Background by type: "0" a fixed colour, "1" the saved wallpaper file ('wallpaper.wsw'
	 * portrait, 'wallpaper.wsl' landscape) in the app files directory, "2" a stored colour, "3" a
	 * theme that is one of three built-in drawables or a file name in the files directory. An
	 * OutOfMemoryError while loading an image leaves found false, and the layout gets the fixed
	 * colour at the end.
	 */
	public void applyBackground() {
		String wallpaperItem = "wsw";
		String backgroundItemType = "0";
		String currentOrientation = "0";

		if (orientation.equals("landscape")) {
			currentOrientation = "1";
			backgroundItemType = "backgroundlandscape";
			wallpaperItem = "wsl";
		} else {
			currentOrientation = "0";
			backgroundItemType = "background";
			wallpaperItem = "wsw";
		}

		Boolean found = true;
		String backgroundType = WeatherHelper.loadPreference(backgroundItemType, "0", context);
		String backgroundColorName;
		String backgroundThemeName;

		// Landscape settings apply unless the landscape background type is "4"
		if (currentOrientation.equals("1") && backgroundType.equals("4") == false) {
			backgroundColorName = "backgroundcolorlandscape";
			backgroundThemeName = "backgroundthemeland";
		} else {
			backgroundType = WeatherHelper.loadPreference("background", "0", context);
			backgroundColorName = "backgroundcolor";
			backgroundThemeName = "backgroundtheme";
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.forecastlayout);

		if (backgroundType.equals("1")) {
			File file = new File(context.getFilesDir() + "/" + "wallpaper." + wallpaperItem);
			// A missing wallpaper file leaves the current background in place.
			if (file.exists()) {
				layout.setBackgroundColor(Color.TRANSPARENT);

				try {
					layout.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
					found = true;
				} catch (java.lang.OutOfMemoryError e) {
					// Out of memory
					Log.e("WeatherServices", "Error loading background image ! Out of memory !");

					found = false;
				}
			} else
				found = true;
		} else if (backgroundType.equals("2")) {
			// Custom color code
			int backgroundColor = Integer.parseInt(WeatherHelper.loadPreference(backgroundColorName, "-16777216", context));
			layout.setBackgroundDrawable(null);
			layout.setBackgroundColor(backgroundColor);
		} else if (backgroundType.equals("0")) {
			// Blank/None
			layout.setBackgroundDrawable(null);
			layout.setBackgroundResource(0);
			layout.setBackgroundColor(-16777216);
		}

		if (backgroundType.equals("3")) {
			String backgroundTheme = WeatherHelper.loadPreference(backgroundThemeName, "wallpaper1", context);

			if (backgroundTheme.equals("wallpaper1")) {
				try {
					layout.setBackgroundResource(R.drawable.wallpaper);
				} catch (java.lang.OutOfMemoryError e) {
					found = false;
				}
			} else if (backgroundTheme.equals("wallpaper2")) {
				try {
					layout.setBackgroundResource(R.drawable.wallpaper2);
				} catch (java.lang.OutOfMemoryError e) {
					found = false;
				}
			} else if (backgroundTheme.equals("wallpaper3")) {
				try {
					layout.setBackgroundResource(R.drawable.wallpaper3);
				} catch (java.lang.OutOfMemoryError e) {
					found = false;
				}
			} else {
				File file = new File(context.getFilesDir().toString() + "/" + backgroundTheme);
				if (file.exists()) {
					layout.setBackgroundColor(Color.TRANSPARENT);

					try {
						layout.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
					} catch (java.lang.OutOfMemoryError e) {
						// Out of memory
						Log.e("WeatherServices", "Error loading background image ! Out of memory !");

						found = false;
					}
				}
			}
		}

		if (found == false) layout.setBackgroundColor(-16777216);
	}

	/**
	 * Moves the stored selection one day back, wrapping from 0 to 5, then slides the flipper one
	 * step back from currentDay with the right-side transitions.
	 */
	public void previousDay() {
		int forecastDaySelected = Integer.parseInt(WeatherHelper.loadPreference("forecastday", "1", context));

		forecastDaySelected--;

		if (forecastDaySelected == -1) forecastDaySelected = 5;

		WeatherHelper.savePreference("forecastday", "" + forecastDaySelected, context);

		if (flipper != null) slideToDay(currentDay - 1, 0);
	}

	/**
	 * Mirror of previousDay: wraps the stored day from 5 to 0 and slides one step forward with the
	 * left-side transitions.
	 */
	public void nextDay() {
		int forecastDaySelected = Integer.parseInt(WeatherHelper.loadPreference("forecastday", "1", context));

		forecastDaySelected++;

		if (forecastDaySelected == 6) forecastDaySelected = 0;

		WeatherHelper.savePreference("forecastday", "" + forecastDaySelected, context);

		if (flipper != null) slideToDay(currentDay + 1, 1);
	}

	/**
	 * Passes every event to the normal dispatch first and always reports it handled. On ACTION_UP
	 * a move of more than 10 pixels that is more horizontal than vertical switches day: a right
	 * swipe goes to the previous day, a left one to the next, so a move of +80 x and 20 y goes
	 * back one day.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		Boolean handled = true;
		Boolean switched = false;

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			swipeDeltaX = 0;
			swipeDeltaY = 0;

			touchDownX = ev.getRawX();
			touchDownY = ev.getRawY();
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			swipeDeltaX = ev.getRawX() - touchDownX;
			swipeDeltaY = ev.getRawY() - touchDownY;

			// Only switch days if the swipe started above the forecast list

			int listWidth = 9999;

			// In portrait any start point qualifies (limit 9999); in landscape the swipe must
			// start above the top of the forecast list, or of the flipper when the list is absent,
			// and with neither present the limit -1 blocks all swipes.
			if (this.orientation.equals("portrait"))
				listWidth = 9999;
			else {
				LinearLayout tmp = (LinearLayout) findViewById(R.id.forecastlist);
				if (tmp != null)
					listWidth = tmp.getTop();
				else {
					ViewFlipper tmp2 = (ViewFlipper) findViewById(R.id.ForecastFlipper);
					if (tmp2 != null)
						listWidth = tmp2.getTop();
					else
						listWidth = -1;
				}
			}

			if (swipeDeltaX > 10 && Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY) && switched == false && touchDownY < listWidth) {
				previousDay();
				switched = true;
			}

			if (swipeDeltaX < -10 && Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY) && switched == false && touchDownY < listWidth) {
				nextDay();
				switched = true;
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Clears needsRefresh so a running loadSettings stops early, drops the background and child
	 * views for providers other than YR.no, releases the string source, day names and cached
	 * icons, and finishes the activity.
	 */
	public void releaseResources() {
		needsRefresh = false;

		LinearLayout tempLayout = (LinearLayout) findViewById(R.id.forecastlayout);

		if (!weatherProvider.equals("YR.no") && tempLayout != null) {
			tempLayout.setBackgroundDrawable(null);
			tempLayout.removeAllViews();
		}

		if (weatherCache != null) {
			weatherCache.clearStrings();
			weatherCache = null;
		}

		for (int i = 0; i < shortDayNames.length; i++)
			shortDayNames[i] = "";

		for (int i = 0; i < longDayNames.length; i++)
			longDayNames[i] = "";

		for (int i = 0; i < MAX_CACHED_ICONS; i++)
			iconCache[i] = null;

		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the wait dialog before the window goes away; any exception from dismiss is
		// ignored.
		if (forecastLoader != null) try { forecastLoader.dismiss(); } catch (Exception e) {}
		System.gc();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back and Home release the forecast data and finish the activity, and the key is reported
		// as consumed.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
			result = super.onKeyDown(keyCode, event);
		} else {
			// Clear forecast data
			releaseResources();

			result = true;
		}

		return result;
	}

	/**
	 * Counts each visit, then re-reads the chosen city and its provider. A changed city or
	 * provider, or a forecastchanged flag of "1", starts a full reload; otherwise, when no load is
	 * running, the flipper slides to the saved day.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		WeatherHelper.incrementCounter("s_forecast", context);

		cityId = Integer.parseInt(WeatherHelper.loadPreference("forecastcity", "1", context));
		weatherProvider = WeatherHelper.getWeatherProvider(cityId, context);

		// Reload forecast if city or provider changed
		if (lastCityId != cityId || lastProvider.equals(weatherProvider) == false) {
			lastCityId = cityId;
			lastProvider = weatherProvider;

			needsRefresh = true;
			refreshForecast();
		} else {
			String tmpString = WeatherHelper.loadPreference("forecastchanged", "0", context);

			if (tmpString.equals("1")) {
				needsRefresh = true;
				refreshForecast();
			} else {
				if (!loading) {
					forecastDay = Integer.parseInt(WeatherHelper.loadPreference("forecastday", "1", context));
					if (flipper != null) slideToDay(forecastDay, 0);
				}
			}
		}
	}

	/**
	 * Holding the activity's lock for the whole load means two refreshes never run loadSettings at
	 * the same time on the shared row arrays.
	 */
	@Override
	public synchronized void run() {
		loadSettings();

		// After work is done, send message to Handler
		updateHandler.sendEmptyMessage(0);
	}

	/**
	 * Shows the hint dialog only while the forecastdialogshow preference is empty and loading is
	 * allowed (needsRefresh true); the same preference key is passed to HintDialog.
	 */
	public void showPromptDialog() {
		String tmpString = WeatherHelper.loadPreference("forecastdialogshow", "", context);

		if (tmpString.equals("") && needsRefresh) {
			ForecastListener listener = new ForecastListener(this);
			promptDialog = new HintDialog(this, listener, false, "forecastdialogshow", new int[] { 4, 5 }, 2, false);
			promptDialog.show();
		}
	}
}
