/*
 * Shows one of three browsable catalogues in a single fragment: themes, chart colour schemes or
 * weather-icon packs. The tab number in the fragment arguments picks which one. Each start or
 * orientation change runs reload, which parses catalogue text kept in shared preferences into the
 * fixed-size tables themeData, chartData and iconPackData, then builds one row of views per entry.
 * Thumbnails, icons and theme files come from threads started here, and row views get ids made of
 * a base constant plus an index so later findViewById calls can find them again. Purchases go
 * through BillingManager, and the pending fields let onSharedPreferenceChanged update the right
 * row once the purchase status key changes.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;

import com.rentenex.BillingManager;

/**
 * Listens to shared preferences to learn when a purchase started here has finished, and acts as
 * ScrollListener so the themes list can append further rows when it is scrolled to its bottom.
 */
@SuppressLint("InflateParams")
public class ThemePageFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, ScrollListener {
	
	Context context;
	View rootView;
	/**
	 * Set again from the "ktora" argument on every reload. Besides choosing the branch in reload,
	 * it is used directly as an index into listStrings by showThemes.
	 */
	int tabType = 5; // 5 = themes, 6 = charts, 7 = icon packs
	/**
	 * Static, so every instance shares the last value read from the "typversion" argument; it
	 * appears only in the version line at the end of the themes list.
	 */
	static String typeVersion = "";
	/**
	 * The chart and icon pack capacities set the first dimension of chartData and iconPackData, so
	 * they cap how many catalogue entries can be parsed.
	 */
	static int chartCapacity = 20;
	static int iconPackCapacity = 20;
	ProgressDialog progressDialog;
	BufferedOutputStream outputStream;
	
	/**
	 * Written into column 30 of each themeData row: freeMarker for free themes, proMarker for paid
	 * ones. filterFreeIds compares that column to the literal "0", so freeMarker must keep that
	 * value.
	 */
	private static String freeMarker = "0";
	static String proMarker = "1";
	/**
	 * The tab numbers 5, 6 and 7 must match the values passed to newInstance as "ktora".
	 */
	static int themesTab = 5;
	private static int chartsTab = 6;
	private static int iconPacksTab = 7;	
	/**
	 * Icon pack image ids are iconPackImageBaseId + packId * 30 + slot (slot 0..7); setIconImage
	 * rebuilds the same formula to find its ImageView.
	 */
	int iconPackImageBaseId = 325000;
	/**
	 * Purchase targets remembered between unlockTheme, unlockIconPack or unlockChart and the later
	 * preference callback. Only one kind is set at a time; the others are reset to -1.
	 */
	private int pendingThemeId = -1;
	private int pendingIconPackId = -1;
	private int pendingChartId = -1;
	private int pendingThemeIndex = -1;
	/**
	 * Number of distinct theme ids collected into themeIds by showThemes; onScrollChanged and
	 * showThemeRows use it as the end of the list.
	 */
	int uniqueIdCount = 0;
	/**
	 * Offset used as the first batch size in showThemeRows, which shows columnCount + 1 items at
	 * once (5 in portrait, 4 in landscape).
	 */
	int columnCount = 4;
	/**
	 * Set to 1 once loadThemes has finished parsing.
	 */
	int loadState = 0;
	/**
	 * Increased on each showThemes call and handed to every ImageLoader together with its row.
	 */
	int refreshCount = 0;
	int loadCounter = 0;
	/**
	 * First and last positions in themeIds covered by the most recent showThemeRows call.
	 * lastShown is where onScrollChanged continues from.
	 */
	int firstShown;
	int lastShown;
	/**
	 * Counts rows built so far. It drives the alternating row shading, and in landscape it closes
	 * each two-item rowLayout.
	 */
	int rowCounter = 0;
	int itemCounter = 0;
	int screenWidth = 0;
	int screenHeight = 0;	
    Random random = new Random();
	/**
	 * Id lists as "id|id|" strings. Slots 1 to 4 come from the "zoznam1".."zoznam4" preferences,
	 * slot 5 is the decoded and free-filtered "zoznam5", and slot 6 is the decoded "zoznam6".
	 * showThemes picks a slot by tabType.
	 */
	String [] listStrings = new String[8];
	/**
	 * Button and label texts. Slots 0 to 5 come from language strings 560 to 565, and slots 6 to 8
	 * are fixed English texts.
	 */
	String [] labels = new String[12];	
	/**
	 * Distinct theme ids in display order, filled by showThemes; holds at most 200 entries.
	 */
	String [] themeIds = new String[200];
	private String serverHost = "";
	String filesPath = "";
	
	PleaseWaitDialog themeLoader;
	private BillingManager purchaseManager = null;	
	LinearLayout rowLayout;
	LinearLayout footerLayout;	
	/**
	 * A Handler created without a looper argument binds to the looper of the thread that
	 * constructs the fragment. downloadIconPack uses it to post progress updates back to that
	 * thread.
	 */
	private Handler handler = new Handler();
    /**
     * Progress percentage written by downloadIconPack and posted through ProgressUpdater;
     * onPackChosen resets it to 0 before starting a pack load.
     */
    int progressValue = 0;
    
    /**
     * True only when WeatherHelper reports the optional app as installed; checked in reload's
     * charts branch and used by addChartRow to pick the button text.
     */
    boolean isPro = false;	
	int themeCount = 0;
	/**
	 * chartCount and iconPackCount start at 5 but are reset to 0 and recounted by parseCharts and
	 * parseIconPacks before use.
	 */
	int chartCount = 5;
	int iconPackCount = 5;
	/**
	 * Thumbnail size in dp, converted with dpToPx when the image views are sized.
	 */
	int thumbWidth;
	int thumbHeight;
	int orientation;
	/**
	 * Id bases for generated views. A theme row uses rowIdBase + index, its image themeImageBaseId
	 * + index, its first button themeButtonBaseId + index and its second button
	 * downloadButtonBaseId + index. Chart and icon pack buttons add themeButtonBaseId to their own
	 * base, for example 125000 + 315000 + chart index.
	 */
	int themeButtonBaseId = 125000;
	int downloadButtonBaseId = 225000;
	int themeImageBaseId = 75000;
	int rowIdBase = 250000;
	int chartImageBaseId = 315000;
	
	/**
	 * Per-theme string table with columns 0 to 54. Column 16 holds the theme id, 17 the local file
	 * state ("1" portrait, "2" landscape, "12" both), 30 the free/pro marker, 20 the outline mode,
	 * and 18 and 19 the original background URLs once 2 and 15 have been swapped for local file
	 * names.
	 */
	String [][] themeData = new String[200][55];
	/**
	 * Chart rows: column 0 is the name, 1 is the image name and order id, and 2 to 20 are colour
	 * strings in the order applyChartColors saves them. Icon pack rows hold the id in column 0 and
	 * the display name in column 1.
	 */
	String [][] chartData = new String[chartCapacity][21];
	String [][] iconPackData = new String[iconPackCapacity][2];
	/**
	 * Icon numbers fetched for each pack, as i_<packId>_<number>.png. Its 21 entries set the
	 * default last position of 20 in downloadIconPack.
	 */
	private int[] iconIndexes = { 0, 1, 2, 3, 4, 9, 10, 14, 18, 19, 20, 21, 24, 25 , 26, 27, 28, 30, 32, 35, 41 };
	
	public ThemePageFragment(){}

	/**
	 * Creates the fragment with its tab number under "ktora" and a version string under
	 * "typversion"; reload reads both back on every start.
	 */
	public static final ThemePageFragment newInstance(int ktora, String typversion)
	{
		ThemePageFragment f = new ThemePageFragment();
		Bundle data = new Bundle(3);
		data.putInt("ktora", ktora);
		data.putString("typversion", typversion);
		f.setArguments(data);
		return(f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Only inflates the layout and captures context, server host and files path; all content
		// is built later by reload from onStart.
		rootView = inflater.inflate(R.layout.themes, container, false);
		context = rootView.getContext();
		// The "linka1" preference overrides the catalogue host prefix; the default is used when it
		// is not set.
		serverHost = BillingManager.getPrefOr("linka1", "themeserver.example/themes/", context);
		filesPath = context.getFilesDir().getAbsolutePath();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the whole page on every start, so data parsed earlier is thrown away and read
		// again from preferences.
		reload();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Both orientations trigger a full reload, because column count, row pairing and shading
	    // all depend on the orientation read inside reload.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        reload();
	    }
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        reload();
	    }

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (context != null) {
			// The listener is active only while the fragment is resumed, so a purchase status
			// change written while it is paused is not seen here.
			PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
		}
	}
	
	@Override
	public void onPause() {
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
		}
		super.onPause();
	}	

	@Override
	public void onDestroy() {
		// Teardown order: release billing, drop image bitmaps and views, dismiss the wait dialog
		// while ignoring any failure, then free the language strings.
		if (purchaseManager != null) {
			purchaseManager.destroy();
		}
		clearViews();
		if (themeLoader != null) try { themeLoader.dismiss(); } catch (Exception e) {}
		if (strings != null) {
			strings.clearStrings();
			strings = null;
		}
		System.gc(); // garbage collection
		super.onDestroy();
	}	
	
	/**
	 * Re-reads the arguments and labels, then takes one of three branches. Tabs other than 6 and 7
	 * parse and show themes, tab 6 parses and shows charts, and tab 7 parses and shows icon packs.
	 * Each branch starts a fresh rowLayout, which landscape mode fills two items at a time.
	 */
	private void reload() {
		tabType = getArguments().getInt("ktora");		
		typeVersion = getArguments().getString("typversion");
		strings = new LanguageStrings(context);
		labels[0] = WeatherHelper.getText(strings, 560);
		labels[1] = WeatherHelper.getText(strings, 561);
		labels[2] = WeatherHelper.getText(strings, 562);
		labels[3] = WeatherHelper.getText(strings, 563);
		labels[4] = WeatherHelper.getText(strings, 564);
		labels[5] = WeatherHelper.getText(strings, 565);
		labels[6] = "Use these icons";
	    labels[7] = "Download add-on";
	    labels[8] = "Unlock all\ncharts themes";
		// Screen size is stored but not used elsewhere in this class.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;		
		// Any tab number other than charts or icon packs lands here, which is why showThemes can
		// index listStrings with slots 1 to 5.
		if (tabType != chartsTab && tabType != iconPacksTab) {				
			WeatherHelper.incrementCounter("ThemeTab", context);
			BannerCallback bannerListener = new BannerCallback(this);
			themeLoader = new PleaseWaitDialog(context, bannerListener);
			themeLoader.setMessage("" + WeatherHelper.getText(strings, 289));
			themesContainer = rootView.findViewById(R.id.LINEARTHEME);
			rowLayout = new LinearLayout(context);
			rowLayout.setId(0);
			rowLayout.setGravity(Gravity.LEFT);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.setPadding(0, 0, 0, 0);
			orientation = getResources().getConfiguration().orientation;		
			// Thumbnail size is the same in both orientations; only the column count differs, and
			// for themes it sets the first batch size in showThemeRows.
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 4;
			} else {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 3;
			}
			itemCounter = 0;
			// loadThemes must run first, because showThemes reads listStrings and themeData, which
			// it fills.
			loadThemes();
			showThemes();
		} else if (tabType == chartsTab) {
			isPro =false;			
			// isPro is cleared and set again on each reload, so removing the optional app changes
			// the chart buttons at the next start.
			if (WeatherHelper.isOptionalAppInstalled(context)) {
				isPro = true;
			}			
			themesContainer = rootView.findViewById(R.id.LINEARTHEME);
			rowLayout = new LinearLayout(context);
			rowLayout.setId(0);
			rowLayout.setGravity(Gravity.LEFT);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.setPadding(0, 0, 0, 0);
			orientation = getResources().getConfiguration().orientation;
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 4;
			} else {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 3;
			}
			itemCounter = 0;
			rowCounter = 0;
			// itemCounter and rowCounter are reset before parsing so row shading and landscape
			// pairing start again from the first chart.
			parseCharts();
			showCharts();
		} else if (tabType == iconPacksTab) {
			themesContainer = rootView.findViewById(R.id.LINEARTHEME);
			rowLayout = new LinearLayout(context);
			rowLayout.setId(0);
			rowLayout.setGravity(Gravity.LEFT);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.setPadding(0, 0, 0, 0);
			orientation = getResources().getConfiguration().orientation;
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 4;
			} else {
				thumbWidth = 130;
				thumbHeight = 174;
				columnCount = 3;
			}
			itemCounter = 0;
			rowCounter = 0;
			parseIconPacks();
			showIconPacks();
		}	
	}
	
	/**
	 * Saves chart colours 2 to 20 of the chosen row as int colour preferences, then marks the
	 * chart as in use. Each colour has its own try block, so a missing or unparseable value skips
	 * only that key and leaves its older preference in place. Example: "ff8800" becomes "#ff8800",
	 * which Color.parseColor turns into -30720.
	 */
	void applyChartColors(int index) {
		try {
			// Every character that is not a letter or digit is removed before "#" is added, so
			// stored values such as "#FF0000" or "FF 00 00" both parse.
			WeatherHelper.savePreference("charttext", "" + Color.parseColor("#" + chartData[index][2].replaceAll("[^A-Za-z0-9]", "")), context); // text
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartaxis", "" + Color.parseColor("#" + chartData[index][3].replaceAll("[^A-Za-z0-9]", "")), context); // axis		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("charttemp", "" + Color.parseColor("#" + chartData[index][4].replaceAll("[^A-Za-z0-9]", "")), context); // temperature		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartprecip", "" + Color.parseColor("#" + chartData[index][5].replaceAll("[^A-Za-z0-9]", "")), context); // precipitation		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartpressure", "" + Color.parseColor("#" + chartData[index][6].replaceAll("[^A-Za-z0-9]", "")), context); // pressure		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartwind", "" + Color.parseColor("#" + chartData[index][7].replaceAll("[^A-Za-z0-9]", "")), context); // wind		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartwinddir", "" + Color.parseColor("#" + chartData[index][8].replaceAll("[^A-Za-z0-9]", "")), context); // wind direction		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("charthumid", "" + Color.parseColor("#" + chartData[index][9].replaceAll("[^A-Za-z0-9]", "")), context); // humidity		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartcloud1", "" + Color.parseColor("#" + chartData[index][10].replaceAll("[^A-Za-z0-9]", "")), context); // cloud 1		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartcloud2", "" + Color.parseColor("#" + chartData[index][11].replaceAll("[^A-Za-z0-9]", "")), context); // cloud 2		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartcloud3", "" + Color.parseColor("#" + chartData[index][12].replaceAll("[^A-Za-z0-9]", "")), context); // cloud 3		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartcloud4", "" + Color.parseColor("#" + chartData[index][13].replaceAll("[^A-Za-z0-9]", "")), context); // cloud 4		
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("charttempmin", "" + Color.parseColor("#" + chartData[index][14].replaceAll("[^A-Za-z0-9]", "")), context); // minima
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("charttempmax", "" + Color.parseColor("#" + chartData[index][15].replaceAll("[^A-Za-z0-9]", "")), context); // maxima
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartfeelslike", "" + Color.parseColor("#" + chartData[index][16].replaceAll("[^A-Za-z0-9]", "")), context); // feels like
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartdew", "" + Color.parseColor("#" + chartData[index][17].replaceAll("[^A-Za-z0-9]", "")), context); // dew
		} catch(Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartcurtime", "" + Color.parseColor("#" + chartData[index][18].replaceAll("[^A-Za-z0-9]", "")), context); // current time
		} catch (Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartzeroline", "" + Color.parseColor("#" + chartData[index][19].replaceAll("[^A-Za-z0-9]", "")), context); // zero line
		} catch (Exception e) {
		}
		try {
			WeatherHelper.savePreference("chartbackground", "" + Color.parseColor("#" + chartData[index][20].replaceAll("[^A-Za-z0-9]", "")), context); // background
		} catch (Exception e) {
		}
		// The name is written to two keys and the modified marker is cleared, so a customised
		// chart no longer counts as changed.
		WeatherHelper.savePreference("chartinuse", "" + chartData[index][0], context);
		WeatherHelper.savePreference("charttheme", "" + chartData[index][0], context);
		WeatherHelper.savePreference("chartinusemodified", "", context);	
		// Posts a status-change preference made of a millisecond timestamp and the chart reward
		// id; the timestamp makes every write a new value.
		BillingManager.sendStatusChange("anakundastatuschange", System.currentTimeMillis() + "[a]" + BillingManager.rewardIds[21] + "[.a]", context);
	}
	
	/**
	 * Index 0 is the built-in default pack: its preferences and change flags are written and the
	 * host activity finishes at once. Any other index shows a non-cancelable horizontal progress
	 * dialog and hands the work to an IconPackLoader thread.
	 */
	void onPackChosen(int index) {
		if (index == 0) {
			WeatherHelper.savePreference("weathericonspack", "Default", context);
			WeatherHelper.savePreference("weathericonspackname", "Default", context);
			// These flags tell other screens that widgets, fonts, charts, notifications and
			// forecasts must be redrawn with the new icons.
			WeatherHelper.savePreference("widgetchange", "1", context);
			WeatherHelper.savePreference("refreshfont", "1", context);
			WeatherHelper.savePreference("chartchanged", "1", context);
			WeatherHelper.savePreference("widgetnotifchange", "1", context);
			WeatherHelper.savePreference("forecastchanged", "1", context);
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("" + WeatherHelper.getText(strings, 259));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog cannot be dismissed by the user, so the loading code must close it.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgress(0);
			progressValue = 0;
			progressDialog.show();
			IconPackLoader pci = new IconPackLoader(this);
			pci.setSelectedIndex(index);
			Thread pThread = new Thread(pci);
			pThread.start();
		}
	}	
	
	final void showInfoDialog() {
		ThemeListCallback dialogCallback = new ThemeListCallback(this);
		new ChartsDialog(context, dialogCallback).show();
	}
	
	/**
	 * Splits the "zoznam7" preference into chart entries. Each pass cuts the string just after the
	 * start of the next chart marker, so the following search skips that marker. It then reads
	 * tags cid2 to cid22 into columns 0 to 20 of the next chartData row. An empty preference
	 * leaves chartCount at 0.
	 */
	private void parseCharts() {
		String vzor;
		String zoznam = WeatherHelper.loadPreference("zoznam7", "", context);
		chartCount = 0;
		if (!zoznam.equals("")) {
			while (zoznam.indexOf("&lt;charts&gt;") != -1) {
				// The offset 8 lands inside the 14-character marker, which is enough to move past
				// it for the next indexOf.
				vzor = zoznam.substring(zoznam.indexOf("&lt;charts&gt;") + 8);
				for (int i = 0; i <= 20; i++) {
					chartData[chartCount][i] = WeatherHelper.extractBetween("&lt;cid" + (i + 2) + "&gt;", "&lt;/cid" + (i + 2) + "&gt;", vzor);
				}
				zoznam = vzor;
				chartCount++;
			}
		}
	}
	
	/**
	 * Splits the "zoznam8" preference into entries of the form [p]...[.p], reading the id between
	 * [0] and [.0] and the name between [1] and [.1]. After each entry the string is cut 4
	 * characters past "[.p]", which is the length of that tag.
	 */
	private void parseIconPacks() {
		String zoznam =  WeatherHelper.loadPreference("zoznam8", "", context);
		iconPackCount = 0;
		if (!zoznam.equals("")) {
			while (zoznam.indexOf("[p]") != -1) {
				int packEnd = zoznam.indexOf("[.p]");
				iconPackData[iconPackCount][0] = WeatherHelper.extractBetween("[0]", "[.0]", zoznam);
				iconPackData[iconPackCount][1] = WeatherHelper.extractBetween("[1]", "[.1]", zoznam);
				zoznam = zoznam.substring(packEnd + 4);
				iconPackCount++;			
			}
		}
	}
	
	/**
	 * Empties the container, then adds one row per parsed chart; an empty catalogue shows an empty
	 * page.
	 */
	private void showCharts() {
		if (themesContainer != null) {	
			((LinearLayout)themesContainer).removeAllViews();
			for (int i = 0; i < chartCount; i++) {
				addChartRow(i);
			}
		}
	}
	
	private void showIconPacks() {
		if (themesContainer != null) {
			((LinearLayout)themesContainer).removeAllViews();
			for (int i = 0; i < iconPackCount; i++) {
				addIconPackRow(i);
			}
		}
	}
	
	/**
	 * Builds one chart row: a thumbnail filled in later by a ChartThemeLoader thread, the name, an
	 * in-use marker, eight colour swatches and one button. In portrait each row goes straight into
	 * the container. In landscape rows are paired in rowLayout, which is flushed on every even
	 * rowCounter or at the last chart.
	 */
	private void addChartRow(final int index) {
		itemCounter++;
    	rowCounter++;
    	LinearLayout linear;
    	linear = new LinearLayout(context);
    	linear.setId(rowIdBase + index);
		linear.setGravity(Gravity.LEFT);
		linear.setFocusable(true);
		// In landscape, shading rows whose counter gives 0 or 1 modulo 4 gives a checkerboard over
		// the two columns. Counters 1, 4, 5 and 8 are shaded, so the first pair is shaded on the
		// left and the second pair on the right.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (rowCounter % 4 <= 1) {
				linear.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
			}
		} else {
			if (rowCounter % 2 == 0) {
				linear.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
			}
		}
		linear.setPadding(dpToPx(context, 15), dpToPx(context, 5), dpToPx(context, 15), dpToPx(context, 5));
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.loadingtheme);
		// The loader thread starts before the image is given its id; it can only find the view by
		// id once that line has run.
		ChartThemeLoader chartLoader = new ChartThemeLoader(this);
		chartLoader.setIndex(index);
		Thread chartThread = new Thread(chartLoader);
		chartThread.start();
		image.setId(chartImageBaseId + index);	
		image.setPadding(dpToPx(context, 3), dpToPx(context, 3), dpToPx(context, 3), dpToPx(context, 3));
		image.setLayoutParams(new LayoutParams(dpToPx(context, thumbWidth), dpToPx(context, thumbHeight)));
		linear.addView(image);
		int additionalHeight = 10;
		LinearLayout textLayout = new LinearLayout(context);
		// The text column id adds 1500 to the chart image id, giving 316500 + index for chart 0
		// upward.
		textLayout.setId(chartImageBaseId + index + 1500);
		textLayout.setGravity(Gravity.LEFT);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textLayout.setPadding(dpToPx(context, 5), 0, 0, dpToPx(context, additionalHeight));
		TextView name = new TextView(context);
		name.setText(""+chartData[index][0]);
		name.setId(0);
		name.setHapticFeedbackEnabled(true);
		name.setPadding(dpToPx(context, 4), 0, 0, 0);
		name.setTextSize(16);
		name.setTextColor(Color.WHITE);
		name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));	
		name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textLayout.addView(name);
		// The in-use marker appears when this chart's name equals the "charttheme" preference,
		// which applyChartColors writes.
		if (chartData[index][0].equals(WeatherHelper.loadPreference("charttheme", "Default", context))) {
			TextView author = new TextView(context);
			author.setText("(" + WeatherHelper.getText(strings, 75).toUpperCase() + ")");
			author.setId(0);
			author.setTextColor(Color.parseColor("#FEBF00"));
			author.setTextSize(14);		
			author.setHapticFeedbackEnabled(true);
			author.setPadding(dpToPx(context, 4), 0, 0, 0);
			author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			textLayout.addView(author);
		}
		LinearLayout color = new LinearLayout(context);
		color.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		color.setGravity(Gravity.LEFT);
		color.setOrientation(LinearLayout.HORIZONTAL);
		color.setPadding(dpToPx(context, 4), dpToPx(context, 6), 0, dpToPx(context, 10));
		LayoutParams layoutParames = new LayoutParams(dpToPx(context, 12), dpToPx(context, 12));
		layoutParames.setMargins(0, 0, dpToPx(context, 5), 0);
		// The swatches take columns 2 to 7 and 9 to 10, leaving out column 8; a value that will
		// not parse leaves its swatch without a colour but still adds it.
		for (int i = 2; i <= 7; i++) {
			LinearLayout drawableView = new LinearLayout(context);
			drawableView.setLayoutParams(layoutParames);
			try {
				drawableView.setBackgroundColor(Color.parseColor("#" + chartData[index][i].replaceAll("[^A-Za-z0-9]", "")));
            } catch (Exception e){ }
			color.addView(drawableView);
		}
		for (int i = 9; i <= 10; i++) {
			LinearLayout drawableView = new LinearLayout(context);
			drawableView.setLayoutParams(layoutParames);
			try {
				drawableView.setBackgroundColor(Color.parseColor("#" + chartData[index][i].replaceAll("[^A-Za-z0-9]", "")));
            } catch (Exception e){ }
			color.addView(drawableView);
		}			
		textLayout.addView(color);
		final Button downloadThemeButton = new Button(context);
		downloadThemeButton.setLayoutParams(new LayoutParams(dpToPx(context, 140), LayoutParams.WRAP_CONTENT));
		// Without the optional app the button offers "Download add-on". With it, the text depends
		// on whether the chart reward id (with sub id 0) counts as purchased: labels[8] if not,
		// labels[0] if so.
		if (isPro) {
			if (!BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(context), new int[] {BillingManager.rewardIds[21], 0})) {
				downloadThemeButton.setText(labels[8]);
			} else {
	        	downloadThemeButton.setText(labels[0]);
			}
		} else {
			downloadThemeButton.setText("" + labels[7]);
		}
		// The button id adds themeButtonBaseId and the chart image base to the index, and the tag
		// carries the index for the click listener.
		downloadThemeButton.setId(themeButtonBaseId + chartImageBaseId + index);
		downloadThemeButton.setHapticFeedbackEnabled(true);
		downloadThemeButton.setTag(index);
		downloadThemeButton.setBackgroundResource(R.drawable.custom_button);
		downloadThemeButton.setOnClickListener(new WeatherDialogClickListener(this));	
		textLayout.addView(downloadThemeButton);
		TextView spacer = new TextView(context);
		spacer.setText(" ");
		spacer.setId(0);
		spacer.setTextSize(dpToPx(context, 3));
		textLayout.addView(spacer);
		linear.addView(textLayout);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rowLayout.addView(linear);
			// The index == chartCount - 1 check flushes an odd last chart, which would otherwise
			// stay in rowLayout and never be shown.
			if (rowCounter % 2 == 0 || index == chartCount - 1) {
				((LinearLayout)themesContainer).addView(rowLayout);
				rowLayout = new LinearLayout(context);
				rowLayout.setId(0);
				rowLayout.setGravity(Gravity.LEFT);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				rowLayout.setPadding(0, 0, 0, 0);
			}
		} else {
			((LinearLayout)themesContainer).addView(linear);
		}
	}
	
	/**
	 * Builds one icon pack row from the themeiconpack layout. Entries whose id does not parse are
	 * skipped entirely. The button's text, tag and listener depend on whether the pack has a
	 * plugin package, whether that package is installed, whether the pack is unlocked and whether
	 * the network is up.
	 */
	private void addIconPackRow(final int index) {		
		int packId;
		ImageView packImage[] = new ImageView[8];
		packId = WeatherHelper.parseIntOrDefault(iconPackData[index][0], -1);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);	
		if (packId != -1 && preferences != null) {
			// Unlock state comes from BillingManager, checked for this pack's id under one reward
			// id and for sub id 0 under another.
			boolean isUnlocked = BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[19], packId, BillingManager.rewardIds[20],0);
			String iconPackage = BillingManager.getPluginValue(context, new int []{BillingManager.rewardIds[19], packId});
			boolean isPackDownloaded = false;
			if (!iconPackage.equals("")) {
				try {
					// getApplicationInfo throws NameNotFoundException when the package is not
					// installed, which leaves isPackDownloaded false.
					context.getPackageManager().getApplicationInfo(""+iconPackage, 0);				
					isPackDownloaded = true;
				}
				catch (PackageManager.NameNotFoundException e) {
				}
			}
			itemCounter++;
	    	rowCounter++;
	    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View linear = new View(context);
	    	linear.setId(rowIdBase + index);
			linear.setFocusable(true);
			linear = inflater.inflate(R.layout.themeiconpack, null);
			LinearLayout iconPackLayout = (LinearLayout)linear.findViewById(R.id.iconpacklayout);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (rowCounter % 4 <= 1) {
					iconPackLayout.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
				}
			} else {
				if (rowCounter % 2 == 0) {
					iconPackLayout.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
				}
			}
			TextView iconpackName = (TextView)linear.findViewById(R.id.iconpackname);
			iconpackName.setText(""+iconPackData[index][1]);
			iconpackName.setTextSize(16);
			TextView iconpackUsed = (TextView)linear.findViewById(R.id.iconpackinuse);
			if (iconPackData[index][1].equals(WeatherHelper.loadPreference("weathericonspackname", "Default", context))) {
				iconpackUsed.setText("(" + WeatherHelper.getText(strings, 75).toUpperCase() + ")");
				iconpackUsed.setVisibility(1);
			} else {
				iconpackUsed.setVisibility(-1);
			}
			iconpackUsed.setTextSize(14);
			packImage[0] = (ImageView)linear.findViewById(R.id.iconpack1);
			packImage[1] = (ImageView)linear.findViewById(R.id.iconpack2);
			packImage[2] = (ImageView)linear.findViewById(R.id.iconpack3);
			packImage[3] = (ImageView)linear.findViewById(R.id.iconpack4);
			packImage[4] = (ImageView)linear.findViewById(R.id.iconpack5);
			packImage[5] = (ImageView)linear.findViewById(R.id.iconpack6);
			packImage[6] = (ImageView)linear.findViewById(R.id.iconpack7);
			packImage[7] = (ImageView)linear.findViewById(R.id.iconpack8);
			// Image ids are packId * 30 + slot above the base, so pack 2 uses 325060 to 325067.
			// setIconImage finds the views the same way.
			for (int i = 0; i < 8; i++) {
				packImage[i].setId(iconPackImageBaseId + (packId * 30) + i);
			}
			// The first catalogue entry uses bundled drawables; every other pack shows a clock
			// placeholder until its WeatherIconLoader thread fills the slots.
			if (index > 0) {
				for (int i = 0; i < 8; i++) {
					packImage[i].setImageResource(R.drawable.hourclock);
				}
				WeatherIconLoader iconDowload = new WeatherIconLoader(this);
				iconDowload.setPackId(packId);
				Thread weatherIconDownload = new Thread(iconDowload);
				weatherIconDownload.start();
			} else {
				packImage[0].setImageResource(R.drawable.w_on21);
				packImage[1].setImageResource(R.drawable.w_on2);
				packImage[2].setImageResource(R.drawable.w_on1);
				packImage[3].setImageResource(R.drawable.w_on9);
				packImage[4].setImageResource(R.drawable.w_on14);
				packImage[5].setImageResource(R.drawable.w_on19);
				packImage[6].setImageResource(R.drawable.w_on24);
				packImage[7].setImageResource(R.drawable.w_on25);
			}
			LinearLayout imageCover = (LinearLayout)linear.findViewById(R.id.iconpackcomming);
			Button iconpackButton = (Button)linear.findViewById(R.id.iconpackbutton);
			iconpackButton.setId(themeButtonBaseId + iconPackImageBaseId + packId);
			// A pack with no plugin package is shown only as a greyed preview with a cover and no
			// button, unless its id is 0.
			if (!iconPackage.equals("") || packId == 0) {
				imageCover.setVisibility(-1);			
				if (WeatherHelper.isNetworkAvailable(context)) {
					// Installed and unlocked packs, and pack 0, get "Use these icons" with the
					// pack id as tag. An installed but locked pack gets labels[5] with the row
					// index as tag. A pack that is not installed gets "Download add-on" with its
					// package name as tag.
					if ((isUnlocked && isPackDownloaded) || packId == 0) {
						iconpackButton.setText(labels[6]);
						iconpackButton.setTag(packId);
						iconpackButton.setOnClickListener(new ModeClickListener(this));				
					} else {
						if (isPackDownloaded) {
							iconpackButton.setText(labels[5]);
							iconpackButton.setTag(index);
							iconpackButton.setOnClickListener(new OptionClickListener(this));						
						} else {
							iconpackButton.setText(labels[7]);
							iconpackButton.setTag(iconPackage);
							iconpackButton.setOnClickListener(new IconPackDownloadClick(this));	
						}
					}
				} else {
					// Offline, the button is disabled and shows labels[3] whatever the unlock
					// state.
					iconpackButton.setEnabled(false);
					iconpackButton.setTag(packId);
					iconpackButton.setText(labels[3]);
				}
			} else {
				iconpackName.setTextColor(Color.parseColor("#AAFFFFFF"));
				for (int i = 0; i < 8; i++) {
					packImage[i].setImageAlpha(100);
				}
				imageCover.setVisibility(1);
				iconpackButton.setVisibility(-1);
			}
			((LinearLayout)themesContainer).addView(linear);
		}
	}
	
	/**
	 * Loads i_<packId>_<iconIndex>.png from packFolder into slot pos of that pack's row, scaled to
	 * the view's width with height width / 1.458. A width of 146 px gives round(100.14) = 100 px.
	 * If the view has no width yet, the scaling throws and the unscaled drawable is shown. If the
	 * file cannot be decoded the cast fails, nothing is set and the placeholder stays.
	 */
	void setIconImage(File packFolder, int pos, int packId, int iconIndex) {	
		ImageView imageView = (ImageView) rootView.findViewById(iconPackImageBaseId + (packId * 30 + pos));
		Drawable tempDrawable = null;
		if (imageView != null) {		
			int imh;
			int imw = imageView.getWidth();
			imh = Math.round(imw / 1.458f);
			try {
				tempDrawable = Drawable.createFromPath(packFolder.getAbsolutePath() + "/i_" + packId + "_" + iconIndex + ".png");
				Bitmap b = ((BitmapDrawable)tempDrawable).getBitmap();
				tempDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, imw, imh, true));
			} catch (OutOfMemoryError me) {
			} catch (Exception e) {
			}
			if (imageView != null && tempDrawable != null) {
				imageView.setImageDrawable(tempDrawable);
			}
		}
	}
	
	/**
	 * Loops pos up to and including imagesInPack, and on each pass fetches <chart column 1>.jpg
	 * from the chartspacks folder on the server. The bytes are read one at a time into a buffer
	 * and written to packFolder itself. An IOException is only logged, and the loop goes on to the
	 * next pos.
	 */
	void downloadChartImages(int packId, int pos, int imagesInPack, File packFolder) {
		String urladdress = "http://" + serverHost + "chartspacks";
		while (pos <= imagesInPack) {
			String testFile = chartData[packId][1] + ".jpg";
			try {
				URL url = new URL(urladdress + "/" + testFile);
				URLConnection urlConnection = url.openConnection();
				// Five-second connect and read timeouts keep a dead server from stalling the
				// thread indefinitely.
				urlConnection.setReadTimeout(5000);
				urlConnection.setConnectTimeout(5000);
				InputStream inputStream = urlConnection.getInputStream();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				try {
					while ((current = bufferedInputStream.read()) != -1) {
						baf.append((byte) current);
					}
				} finally {
					bufferedInputStream.close();
				}
				FileOutputStream fos = new FileOutputStream(packFolder);
				fos.write(baf.toByteArray());	
				fos.flush();
				fos.close();
				int dot = testFile.lastIndexOf('.');
				if (dot >= 0) {
					testFile.substring(0, dot);
				}					
			} catch (IOException e) {
				Log.d("DownloadManager", "Error:" + e);
			}
			pos++;
		}
	}
	
	/**
	 * Downloads icons iconIndexes[pos..stopAt] of one pack into files/weathericons, skipping icons
	 * that already exist as files. A stopAt of -1 means every entry (up to position 20) and also
	 * turns on progress reporting. Each missing icon gets up to three attempts with a one-second
	 * pause after each failure, then the loop moves on whether or not it succeeded.
	 */
	void downloadIconPack(int packId, int pos, int stopAt, String parsedURL) {
		boolean progress = false;
		if (stopAt == -1) {
			stopAt = iconIndexes.length - 1;
			progress = true;
		}
		String urladdress = "http://" + serverHost + "iconpacks";
		// Percent per icon. With pos 0 and stopAt 20 this is 100 / 20 = 5, so each icon adds 5 and
		// each failed attempt before success adds 5 / 3.
		float progressPartValue = 100f / (stopAt - pos);
		int progressMiniPartValue = 3;
		int firstIndex = pos;
		// The folder is created on first use; later calls reuse the icons already saved there.
		File packFolder = new File(filesPath + "/weathericons");
		if (!packFolder.exists()) {
			packFolder.mkdirs();
		}
		if (packId != -1) {
	    	while (pos <= stopAt) {
	    		// The file name has the same i_<packId>_<iconIndex>.png form that setIconImage
	    		// loads.
	    		String testFile = "i_" + packId + "_" + iconIndexes[pos] + ".png";
	    		File file = new File(packFolder, testFile);
	    		int miniCounter = 0;
	    		// up to three attempts per icon
	    		while (!file.exists() && miniCounter < progressMiniPartValue) {
	    			try {
	    				URL url = new URL(urladdress + "/" + packId + "/" + parsedURL + "/" + testFile);
	    				URLConnection urlConnection = url.openConnection();
	    				urlConnection.setReadTimeout(5000);
	    				urlConnection.setConnectTimeout(5000);
	    				InputStream inputStream = urlConnection.getInputStream();
	    				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
	    				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
	    				int current = 0;
	    				try {
	    					while ((current = bufferedInputStream.read()) != -1) {
	    						baf.append((byte) current);
	    					}
	    				} finally {
	    					bufferedInputStream.close();
	    				}
	    				FileOutputStream fos = new FileOutputStream(file);
	    				fos.write(baf.toByteArray());	
	    				fos.flush();
	    				fos.close();
	    				int dot = testFile.lastIndexOf('.');
	    				if (dot >= 0) {
	    					testFile = testFile.substring(0, dot);
	    				}					
	    			} catch (IOException e) {
	    			}
	    			if (progress && file.exists()) {
	    				// Trace: the third icon (pos 2, firstIndex 0) saved on its second attempt
	    				// (miniCounter 1) gives round(2 * 5 + (5 / 3) * 1) = 12.
	    				progressValue = Math.round((pos - firstIndex) * progressPartValue + (progressPartValue / progressMiniPartValue) * miniCounter);
	    			}
	    			if (!file.exists()) {
	    				 pause(1000);
	    			}
	    			miniCounter++;
	    		}
	    		if (progress) {
	    			// The update is posted through handler after every icon, even a failed one, so
	    			// the dialog is refreshed on the handler's thread rather than the download
	    			// thread.
	    			handler.post(new ProgressUpdater(this));
	    		}
	    		pos++;
	    	} 
		}
	}
	
	/**
	 * Resets the lists and counters, adds the three built-in themes, loads the id lists, then
	 * parses the "themesstring" preference into themeData rows starting at row 3. Each entry is
	 * cut at its theme marker and its tags are read into fixed columns. Colours become int strings
	 * and outline widths become names. Background fields are rewritten to local file names unless
	 * they are built-in drawables. Finally the free list in slot 5 is filtered against the parsed
	 * rows.
	 */
	private void loadThemes() {
    	themeCount = 0;
    	loadCounter = 0;
    	loadState = 0;
    	rowCounter = 0;
    	for (int i = 0; i < 5; i++) {
    		listStrings[i] = "";
    	}
    	listStrings[5] = "";
    	listStrings[6] = "";
    	addDefaultThemes();
    	for (int i = 1; i <= 4; i++) {
    		listStrings[i] = WeatherHelper.loadPreference("zoznam" + i, "", context);
    	}
    	listStrings[5] = "";
    	listStrings[6] = "";
    	String vzor;
    	// Both lists may be stored either plainly as "id|id|" or in the packed digit form that
    	// decodeIdList unpacks; slot 5 falls back to a built-in packed default.
    	listStrings[5] = decodeIdList(WeatherHelper.loadPreference("zoznam5", "518218192112031", context), 5);
    	listStrings[6] = decodeIdList(WeatherHelper.loadPreference("zoznam6", "", context), 6);
    	String zoznam = WeatherHelper.loadPreference("themesstring", "", context);
    	// zoznam is moved past the marker before any field is read, so the continue below still
    	// advances to the next entry.
    	while (zoznam.indexOf("&lt;theme&gt;") != -1) {
    		vzor = zoznam.substring(zoznam.indexOf("&lt;theme&gt;") + 13);
    		zoznam = vzor;
    		themeData[themeCount][16] = WeatherHelper.extractBetween("&lt;themeid&gt;", "&lt;/themeid&gt;", vzor);
    		themeData[themeCount][0] = WeatherHelper.extractBetween("&lt;name&gt;", "&lt;/name&gt;", vzor);
    		// Entries whose name would not give a file directly inside the app files folder are
    		// skipped. themeCount is not increased, so the next entry overwrites this row.
    		if (!isLocalThemeFile(themeData[themeCount][0])) {
    			continue;
    		}
    		themeData[themeCount][30] = WeatherHelper.extractBetween("&lt;proonly&gt;", "&lt;/proonly&gt;", vzor);
    		// Any proonly value other than "0", including an empty one, marks the theme as paid.
    		if (themeData[themeCount][30].equals("0")) {
    			themeData[themeCount][30] = freeMarker;
    		} else {
    			themeData[themeCount][30] = proMarker;
    		}
    		themeData[themeCount][1] = WeatherHelper.extractBetween("&lt;backtype&gt;", "&lt;/backtype&gt;", vzor);
    		// The server prefix is added to the background, landscape background and preview paths
    		// here, before they are later moved to columns 18 and 19.
    		themeData[themeCount][2] = "http://" + serverHost + WeatherHelper.extractBetween("&lt;background&gt;", "&lt;/background&gt;", vzor);
    		themeData[themeCount][52] = WeatherHelper.extractBetween("&lt;backtypeland&gt;", "&lt;/backtypeland&gt;", vzor);
    		themeData[themeCount][15] = "http://" + serverHost + WeatherHelper.extractBetween("&lt;backgroundland&gt;", "&lt;/backgroundland&gt;", vzor);
    		themeData[themeCount][3] = WeatherHelper.extractBetween("&lt;fonttype&gt;", "&lt;/fonttype&gt;", vzor);
    		themeData[themeCount][4] = WeatherHelper.extractBetween("&lt;color1&gt;", "&lt;/color1&gt;", vzor);
    		themeData[themeCount][5] = WeatherHelper.extractBetween("&lt;color2&gt;", "&lt;/color2&gt;", vzor);
    		themeData[themeCount][51] = WeatherHelper.extractBetween("&lt;daycolor&gt;", "&lt;/daycolor&gt;", vzor);
    		themeData[themeCount][6] = WeatherHelper.extractBetween("&lt;colorH&gt;", "&lt;/colorH&gt;", vzor);
    		themeData[themeCount][7] = WeatherHelper.extractBetween("&lt;colorL&gt;", "&lt;/colorL&gt;", vzor);
    		themeData[themeCount][8] = WeatherHelper.extractBetween("&lt;wback&gt;", "&lt;/wback&gt;", vzor);
    		themeData[themeCount][9] = WeatherHelper.extractBetween("&lt;wcolor1&gt;", "&lt;/wcolor1&gt;", vzor);
    		themeData[themeCount][10] = WeatherHelper.extractBetween("&lt;wcolorH&gt;", "&lt;/wcolorH&gt;", vzor);
    		themeData[themeCount][11] = WeatherHelper.extractBetween("&lt;wcolorL&gt;", "&lt;/wcolorL&gt;", vzor);
    		themeData[themeCount][12] = "http://" + serverHost + WeatherHelper.extractBetween("&lt;themeview&gt;", "&lt;/themeview&gt;", vzor);
    		themeData[themeCount][13] = WeatherHelper.extractBetween("&lt;author&gt;", "&lt;/author&gt;", vzor);
    		themeData[themeCount][20] = WeatherHelper.extractBetween("&lt;outlinemode&gt;", "&lt;/outlinemode&gt;", vzor);
    		// Outline mode "1" reads one width and colour, "2" reads four of each into columns 21
    		// to 28, and "3" reads ten widths into columns 31 to 40 and ten colours into 41 to 50.
    		// A colour that is exactly "#" means no colour and is left as it is.
    		if (themeData[themeCount][20].equals("1")) {
    			themeData[themeCount][21] = WeatherHelper.extractBetween("&lt;outline1&gt;", "&lt;/outline1&gt;", vzor);
    			themeData[themeCount][22] = WeatherHelper.extractBetween("&lt;outlinecolor1&gt;", "&lt;/outlinecolor1&gt;", vzor);
    			if (!themeData[themeCount][22].equals("#")) {
    				normalizeColor(22);
    			}
    			normalizeOutlineWidth(21);
    		} else if (themeData[themeCount][20].equals("2")) {
    			themeData[themeCount][21] = WeatherHelper.extractBetween("&lt;outline1&gt;", "&lt;/outline1&gt;", vzor);
    			themeData[themeCount][23] = WeatherHelper.extractBetween("&lt;outline2&gt;", "&lt;/outline2&gt;", vzor);
    			themeData[themeCount][25] = WeatherHelper.extractBetween("&lt;outline3&gt;", "&lt;/outline3&gt;", vzor);
    			themeData[themeCount][27] = WeatherHelper.extractBetween("&lt;outline4&gt;", "&lt;/outline4&gt;", vzor);
    			themeData[themeCount][22] = WeatherHelper.extractBetween("&lt;outlinecolor1&gt;", "&lt;/outlinecolor1&gt;", vzor);
    			themeData[themeCount][24] = WeatherHelper.extractBetween("&lt;outlinecolor2&gt;", "&lt;/outlinecolor2&gt;", vzor);
    			themeData[themeCount][26] = WeatherHelper.extractBetween("&lt;outlinecolor3&gt;", "&lt;/outlinecolor3&gt;", vzor);
    			themeData[themeCount][28] = WeatherHelper.extractBetween("&lt;outlinecolor4&gt;", "&lt;/outlinecolor4&gt;", vzor);
    			if (!themeData[themeCount][22].equals("#")) {
    				normalizeColor(22);
    			}
    			if (!themeData[themeCount][24].equals("#")) {
    				normalizeColor(24);
    			}
    			if (!themeData[themeCount][26].equals("#")) {
    				normalizeColor(26);
    			}
    			if (!themeData[themeCount][28].equals("#")) {
    				normalizeColor(28);
    			}
    			normalizeOutlineWidth(21);
    			normalizeOutlineWidth(23);
    			normalizeOutlineWidth(25);
    			normalizeOutlineWidth(27);	
    		} else if (themeData[themeCount][20].equals("3")) {
    			themeData[themeCount][31] = WeatherHelper.extractBetween("&lt;advoutli1&gt;", "&lt;/advoutli1&gt;", vzor);
    			themeData[themeCount][32] = WeatherHelper.extractBetween("&lt;advoutli2&gt;", "&lt;/advoutli2&gt;", vzor);
    			themeData[themeCount][33] = WeatherHelper.extractBetween("&lt;advoutli3&gt;", "&lt;/advoutli3&gt;", vzor);
    			themeData[themeCount][34] = WeatherHelper.extractBetween("&lt;advoutli4&gt;", "&lt;/advoutli4&gt;", vzor);
    			themeData[themeCount][35] = WeatherHelper.extractBetween("&lt;advoutli5&gt;", "&lt;/advoutli5&gt;", vzor);
    			themeData[themeCount][36] = WeatherHelper.extractBetween("&lt;advoutli6&gt;", "&lt;/advoutli6&gt;", vzor);
    			themeData[themeCount][37] = WeatherHelper.extractBetween("&lt;advoutli7&gt;", "&lt;/advoutli7&gt;", vzor);
    			themeData[themeCount][38] = WeatherHelper.extractBetween("&lt;advoutli8&gt;", "&lt;/advoutli8&gt;", vzor);
    			themeData[themeCount][39] = WeatherHelper.extractBetween("&lt;advoutli9&gt;", "&lt;/advoutli9&gt;", vzor);
    			themeData[themeCount][40] = WeatherHelper.extractBetween("&lt;advoutli10&gt;", "&lt;/advoutli10&gt;", vzor);
    			themeData[themeCount][41] = WeatherHelper.extractBetween("&lt;advoutlinecol1&gt;", "&lt;/advoutlinecol1&gt;", vzor);
    			themeData[themeCount][42] = WeatherHelper.extractBetween("&lt;advoutlinecol2&gt;", "&lt;/advoutlinecol2&gt;", vzor);
    			themeData[themeCount][43] = WeatherHelper.extractBetween("&lt;advoutlinecol3&gt;", "&lt;/advoutlinecol3&gt;", vzor);
    			themeData[themeCount][44] = WeatherHelper.extractBetween("&lt;advoutlinecol4&gt;", "&lt;/advoutlinecol4&gt;", vzor);
    			themeData[themeCount][45] = WeatherHelper.extractBetween("&lt;advoutlinecol5&gt;", "&lt;/advoutlinecol5&gt;", vzor);
    			themeData[themeCount][46] = WeatherHelper.extractBetween("&lt;advoutlinecol6&gt;", "&lt;/advoutlinecol6&gt;", vzor);
    			themeData[themeCount][47] = WeatherHelper.extractBetween("&lt;advoutlinecol7&gt;", "&lt;/advoutlinecol7&gt;", vzor);
    			themeData[themeCount][48] = WeatherHelper.extractBetween("&lt;advoutlinecol8&gt;", "&lt;/advoutlinecol8&gt;", vzor);
    			themeData[themeCount][49] = WeatherHelper.extractBetween("&lt;advoutlinecol9&gt;", "&lt;/advoutlinecol9&gt;", vzor);
    			themeData[themeCount][50] = WeatherHelper.extractBetween("&lt;advoutlinecol10&gt;", "&lt;/advoutlinecol10&gt;", vzor);		
    			if (!themeData[themeCount][41].equals("#")) {
    				normalizeColor(41);
    			}
    			if (!themeData[themeCount][42].equals("#")) {
    				normalizeColor(42);
    			}
    			if (!themeData[themeCount][43].equals("#")) {
    				normalizeColor(43);
    			}
    			if (!themeData[themeCount][44].equals("#")) {
    				normalizeColor(44);
    			}
    			if (!themeData[themeCount][45].equals("#")) {
    				normalizeColor(45);
    			}
    			if (!themeData[themeCount][46].equals("#")) {
    				normalizeColor(46);
    			}
    			if (!themeData[themeCount][47].equals("#")) {
    				normalizeColor(47);
    			}
    			if (!themeData[themeCount][48].equals("#")) {
    				normalizeColor(48);
    			}
    			if (!themeData[themeCount][49].equals("#")) {
    				normalizeColor(49);
    			}
    			if (!themeData[themeCount][50].equals("#")) {
    				normalizeColor(50);
    			}
    			normalizeOutlineWidth(31);
    			normalizeOutlineWidth(32);
    			normalizeOutlineWidth(33);
    			normalizeOutlineWidth(34);
    			normalizeOutlineWidth(35);
    			normalizeOutlineWidth(36);
    			normalizeOutlineWidth(37);
    			normalizeOutlineWidth(38);
    			normalizeOutlineWidth(39);
    			normalizeOutlineWidth(40);	
    		}
    		// normalizeColor acts on row themeCount, so these calls must come before themeCount++
    		// at the end of the loop.
    		normalizeColor(4);
    		normalizeColor(5);
    		normalizeColor(51);
    		normalizeColor(6);
    		normalizeColor(7);
    		normalizeColor(9);
    		normalizeColor(10);
    		normalizeColor(11);
    		// A theme without its own landscape background reuses the portrait one.
    		if (themeData[themeCount][15].equals("")) {
    			themeData[themeCount][15] = themeData[themeCount][2];
    		}
    		// For downloaded backgrounds the URL moves to column 18 and column 2 becomes the local
    		// portrait file name <name>.wsw. The landscape URL likewise moves to column 19, with
    		// column 15 becoming <name>.wsl and column 14 the theme name.
    		if (!themeData[themeCount][1].equals("internaldrawable")) {
    			themeData[themeCount][18] = themeData[themeCount][2];
    			themeData[themeCount][2] = themeData[themeCount][0] + ".wsw";
    		}
    		if (!themeData[themeCount][52].equals("internaldrawable")) {
    			themeData[themeCount][19] = themeData[themeCount][15];
    			themeData[themeCount][14] = themeData[themeCount][0];
    			themeData[themeCount][15] = themeData[themeCount][0] + ".wsl";
    		}
    		themeCount++;
    	}
    	loadState = 1;
    	// Filtering runs after parsing, because it needs every theme's marker; only ids whose row
    	// is marked free stay in slot 5.
    	listStrings[5] = filterFreeIds(listStrings[5]);
    }
	
	/**
	 * Resolves <name>.wsw against the canonical files folder and accepts the name only if the
	 * resolved file sits directly in it. A name holding a path separator or ".." fails this test,
	 * and so does any IOException.
	 */
	private boolean isLocalThemeFile(String name) {
		try {
			File dir = context.getFilesDir().getCanonicalFile();
			File file = new File(dir, name + ".wsw").getCanonicalFile();
			return dir.equals(file.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * A string containing "|" (other than "|" alone) is returned as it is. Otherwise it is read in
	 * groups of five digits: characters 4, 3 and 2 of each group, in that order, give a number
	 * from which 127 is subtracted, and characters 0 and 1 are dropped. A group that does not
	 * parse yields 0. Example: the group "10231" gives "132", so "5|".
	 */
	private String decodeIdList(String identifiers, int tabIndex) {
		String retString= "", pom = "";
     	int cislo;
     	if (identifiers.contains("|") && !identifiers.equals("") && !identifiers.equals("|")) {
     		return identifiers;
     	} else {
     		for (int i = 0; i < identifiers.length(); i++) {
         		// The i % 5 == 3 case is left out on purpose: only three of the five characters
         		// carry the number.
         		if (i % 5 == 0 && identifiers.length() >= i + 4) {
         			pom += identifiers.charAt(i+4);
         		}
         		if (i % 5 == 1 && identifiers.length() >= i + 2) {
         			pom += identifiers.charAt(i+2);
         		}
         		if (i % 5 == 2 && identifiers.length() >= i) {
         			pom += identifiers.charAt(i);
         		}	
         		if (i % 5 == 4) {
         			cislo = 0;
         			try {
         				cislo = Integer.parseInt(pom) - 127;
         			} catch (NumberFormatException nfe) { }
         			pom = "";
         			retString += cislo + "|";
         		}
         	}  	
     		return retString;
     	}
    }
	
	/**
	 * Fills rows 0 to 2 with the built-in themes (ids "1" to "3"), which use internal drawables
	 * and already-normalised int colours, and leaves themeCount at 3. Their column 17 is preset to
	 * "12", so applyTheme accepts them without local files.
	 */
	private void addDefaultThemes() {
    	themeData[0][0] = "Default";
    	themeData[0][1] = "internaldrawable";
    	themeData[0][2] = "wallpaper1";
    	themeData[0][52] = "internaldrawable";
    	themeData[0][15] = "wallpaper1";
    	themeData[0][3] = "Droid";
    	// Colour values are stored as signed ARGB ints in text: "-1" is opaque white and
    	// "-5592406" is 0xFFAAAAAA.
    	themeData[0][4] = "-1";
    	themeData[0][5] = "-5592406";
    	themeData[0][51] = "-1";
    	themeData[0][6] = "-1";
    	themeData[0][7] = "-5592406";
    	themeData[0][8] = "Light";
    	themeData[0][9] = "-1";
    	themeData[0][10] = "-1";
    	themeData[0][11] = "-5592406";
    	themeData[0][13] = "Theme Studio";
    	themeData[0][14] = "Default theme";
    	themeData[0][16] = "1";
    	themeData[0][17] = "12";
    	themeData[0][21] = "None";
    	themeData[0][22] = "#";
    	themeData[0][23] = "";
    	themeData[0][24] = "#";
    	themeData[0][25] = "";
    	themeData[0][26] = "#";
    	themeData[0][27] = "";
    	themeData[0][28] = "#";
    	themeData[0][20] = "0";
    	themeData[0][30] = freeMarker;
    	themeCount++;
    	themeData[1][0] = "Bubble Jumble";
    	themeData[1][1] = "internaldrawable";
    	themeData[1][2] = "wallpaper2";
    	themeData[1][52] = "internaldrawable";
    	themeData[1][15] = "wallpaper2";
    	themeData[1][3] = "Replay";
    	themeData[1][4] = "-1";
    	themeData[1][5] = "-5592406";
    	themeData[1][51] = "-1";
    	themeData[1][6] = "-1";
    	themeData[1][7] = "-5592406";
    	themeData[1][8] = "Light";
    	themeData[1][9] = "-1";
    	themeData[1][10] = "-1";
    	themeData[1][11] = "-5592406";
    	themeData[1][13] = "Theme Studio";
    	themeData[1][14] = "Bubble theme";
    	themeData[1][16] = "2";
    	themeData[1][17] = "12";
    	themeData[1][21] = "None";
    	themeData[1][22] = "#";
    	themeData[1][23] = "";
    	themeData[1][24] = "#";
    	themeData[1][25] = "";
    	themeData[1][26] = "#";
    	themeData[1][27] = "";
    	themeData[1][28] = "#";
    	themeData[1][20] = "0";
    	themeData[1][30] = freeMarker;
    	themeCount++;
    	themeData[2][0] = "White Madness";
    	themeData[2][1] = "internaldrawable";
    	themeData[2][2] = "wallpaper3";
    	themeData[2][52] = "internaldrawable";
    	themeData[2][15] = "wallpaper3";
    	themeData[2][3] = "Robotic";
    	themeData[2][4] = "-16777209";
    	themeData[2][5] = "-12829636";
    	themeData[2][51] = "-16777209";
    	themeData[2][6] = "-12451840";
    	themeData[2][7] = "-16777089";
    	themeData[2][8] = "Light";
    	themeData[2][9] = "-1";
    	themeData[2][10] = "-1";
    	themeData[2][11] = "-5592406";
    	themeData[2][13] = "Theme Studio";
    	themeData[2][14] = "White theme";
    	themeData[2][16] = "3";
    	themeData[2][17] = "12";
    	themeData[2][21] = "None";
    	themeData[2][22] = "#";
    	themeData[2][23] = "";
    	themeData[2][24] = "#";
    	themeData[2][25] = "";
    	themeData[2][26] = "#";
    	themeData[2][27] = "";
    	themeData[2][28] = "#";
    	themeData[2][20] = "0";
    	themeData[2][30] = freeMarker;
    	themeCount++;
    }
	
	/**
	 * Merges the chosen list (with slot 6 in front for the themes tab) into themeIds, dropping
	 * repeated ids while keeping the first occurrence's order. It then clears the container, adds
	 * an offline notice if needed and shows the first batch. Example: "4|2|" in slot 6 and "2|7|"
	 * in slot 5 give 4, 2, 7.
	 */
	private void showThemes() {
		refreshCount++;
		uniqueIdCount = 0;
		String zoznam = listStrings[tabType];
		String zoznamPls = "";
		if (tabType == 5) {
			zoznamPls = listStrings[6];
			zoznam = zoznamPls+zoznam;
		}
    	while (zoznam.indexOf("|") != -1) {
    		String testID = zoznam.substring(0, zoznam.indexOf("|"));
    		boolean noDuplicit = true;
    		for (int i = 0; i < uniqueIdCount; i++) {
    			if (testID.equals(themeIds[i])) {
    				noDuplicit = false;
    			}
    		}
    		if (noDuplicit == true) {
    			themeIds[uniqueIdCount] = testID;
    			uniqueIdCount++;
    		}
    		zoznam = zoznam.substring(zoznam.indexOf("|") + 1);
    	}
    	((LinearLayout)themesContainer).removeAllViews();
    	if (!WeatherHelper.isNetworkAvailable(context)) {
    		TextView author = new TextView(context);
    		author.setText("" + WeatherHelper.getText(strings, 45));
    		author.setId(0);
    		author.setTextColor(Color.parseColor("#FEBF00"));			
    		author.setTextSize(15);
    		author.setHapticFeedbackEnabled(true);
    		author.setPadding(0, 0, 0, 8);		
    		author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		author.setGravity(Gravity.CENTER_HORIZONTAL);
    		((LinearLayout)themesContainer).addView(author);
    	}
    	// itemCounter was set to 0 by reload, so the first batch starts at position 0.
    	showThemeRows(itemCounter, columnCount, orientation);
    	ScrollViewThemes scrollView = (ScrollViewThemes)rootView.findViewById(R.id.SCROLLTHEME);
		// The list is scrolled to the top and only then given this fragment as scroll listener.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		scrollView.setScrollListener(this);
	}
	
	/**
	 * The three built-in themes have ids "1", "2" and "3"; they need no download and use bundled
	 * thumbnails. Comparing strings means an id stored as "01" would not count.
	 */
	private Boolean isBundled(int index) {
		if (themeData[index][16].equals("1") || themeData[index][16].equals("2") || themeData[index][16].equals("3")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Loads more only when the last child's bottom exactly meets the scrolled viewport's bottom.
	 * It then adds one more theme in portrait or two in landscape from lastShown + 1, and scrolls
	 * 50 px further so the same bottom position does not fire again at once.
	 */
	@Override
    public void onScrollChanged(ScrollViewThemes s, int x, int y, int oldx, int oldy) {
        View view = s.getChildAt(s.getChildCount() - 1);
        int diff = (view.getBottom() - (s.getHeight() + s.getScrollY()));
        if (diff == 0) {
        	int layoutColumnCount = 0;
    		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    			layoutColumnCount = 1;
    		}
    		if (lastShown + 1 < uniqueIdCount){
    			showThemeRows(lastShown+1, layoutColumnCount, orientation);
    		}
        	s.scrollTo(x, y + 50);
        }
    }
	
	/**
	 * Adds themes at positions startAt to startAt + rowCount, so it shows rowCount + 1 items: 0 to
	 * 4 when called with 0 and 4. Any footer left by an earlier call is removed first and added
	 * again afterwards, which keeps it below the rows just appended. Ids with no matching
	 * themeData row use up a position but add no view.
	 */
	private void showThemeRows(int startAt, int rowCount, int orientation) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		firstShown = startAt;
		if (!(themesContainer == null)) {
			if (footerLayout != null) {
				((LinearLayout)themesContainer).removeView(footerLayout);
			}
		} 
		for (int i = startAt; (i < uniqueIdCount && startAt+rowCount >= i); i++) {
			lastShown = i;
			int indexInFile = -1;
			// The whole table is searched with no break, so if two rows share an id the later row
			// is used.
			for (int j = 0; j < themeCount; j++) {
				if (themeData[j][16].equals(themeIds[i])) {
					indexInFile = j;
				}
			}
			if (indexInFile != -1) {
				itemCounter++;
		    	rowCounter++;
				int subIdUnlock = -1;
				try {
					subIdUnlock = Integer.parseInt(themeData[indexInFile][16]);
				} catch (NumberFormatException e) {}
				// A theme counts as unlocked when BillingManager reports a purchase for its own id
				// under one reward id, or for sub id 0 under either of two others.
				boolean isUnlocked = BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[5], subIdUnlock, BillingManager.rewardIds[4], 0, BillingManager.rewardIds[14], 0);
		    	LinearLayout linear;
		    	linear = new LinearLayout(context);
		    	linear.setId(rowIdBase + indexInFile);
				linear.setGravity(Gravity.LEFT);
				linear.setFocusable(true);
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (rowCounter % 4 <= 1) {
						linear.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
					}
				} else {
					if (rowCounter % 2 == 0) {
						linear.setBackgroundColor(Color.parseColor("#AA1C1C1C"));
					}
				}
				linear.setPadding(dpToPx(context, 15), dpToPx(context, 5), dpToPx(context, 15), dpToPx(context, 5));
				ImageView image = new ImageView(context);
				// Non-bundled themes start with a loading image and an ImageLoader thread given
				// the row, the current refreshCount and the unlock state. Bundled ones decode
				// theme01 to theme03 by row 0 to 2 at once.
				if (!isBundled(indexInFile)) {
					image.setImageResource(R.drawable.loadingtheme);
					ImageLoader imageLoader = new ImageLoader(this);
					imageLoader.setRow(indexInFile);
					imageLoader.setPage(refreshCount, isUnlocked);
					Thread imageThread = new Thread(imageLoader);
					imageThread.start();
				} else {
					int drawable = 0;
					if (indexInFile == 0) {
						drawable = R.drawable.theme01;
					} else if (indexInFile == 1) {
						drawable = R.drawable.theme02;
					} else if (indexInFile == 2) {
						drawable = R.drawable.theme03;
					}
					if (!(drawable == 0)) {
						image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), drawable));
					}
				}
				image.setId(themeImageBaseId + indexInFile);	
				image.setPadding(dpToPx(context, 3), dpToPx(context, 3), dpToPx(context, 3), dpToPx(context, 3));
				image.setLayoutParams(new LayoutParams(dpToPx(context, thumbWidth), dpToPx(context, thumbHeight)));
				linear.addView(image);
				int additionalHeight = 10;
				LinearLayout textLayout = new LinearLayout(context);
				textLayout.setId(indexInFile + 1500);
				textLayout.setGravity(Gravity.LEFT);
				textLayout.setOrientation(LinearLayout.VERTICAL);
				textLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textLayout.setPadding(dpToPx(context, 5), 0, 0, dpToPx(context, additionalHeight));
				TextView name = new TextView(context);
				name.setText(themeData[indexInFile][0]);
				name.setId(0);
				name.setHapticFeedbackEnabled(true);
				name.setPadding(dpToPx(context, 4), 0, 0, 0);
				name.setTextSize(16);
				name.setTextColor(Color.WHITE);
				name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));	
				name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textLayout.addView(name);
				TextView authorView = new TextView(context);
				authorView.setText(themeData[indexInFile][13]);
				authorView.setId(0);
				authorView.setTextSize(13);	
				authorView.setTextColor(Color.parseColor("#CCCCCC"));
				authorView.setHapticFeedbackEnabled(true);
				// The active theme gets less bottom padding on its author line because an extra
				// "(in use)" line follows.
				if (themeData[indexInFile][0].equals(WeatherHelper.loadPreference("theme", "-", context))) {
					authorView.setPadding(dpToPx(context, 4), 0, 0, 0);
				} else {
					authorView.setPadding(dpToPx(context, 4), 0, 0, dpToPx(context, 5));
				}
				authorView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textLayout.addView(authorView);
				if (themeData[indexInFile][0].equals(WeatherHelper.loadPreference("theme", "-", context))) {
					TextView author = new TextView(context);
					author.setText("(" + WeatherHelper.getText(strings, 75).toUpperCase() + ")");
					author.setId(0);
					author.setTextColor(Color.parseColor("#FEBF00"));
					author.setTextSize(14);		
					author.setHapticFeedbackEnabled(true);
					author.setPadding(dpToPx(context, 4), 0, 0, dpToPx(context, 5));
					author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					textLayout.addView(author);
				}
				LinearLayout color = new LinearLayout(context);
				color.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				color.setGravity(Gravity.LEFT);
				color.setOrientation(LinearLayout.HORIZONTAL);
				color.setPadding(dpToPx(context, 4), 0, 0, dpToPx(context, 7));
				LayoutParams layoutParams = new LayoutParams(dpToPx(context, 12), dpToPx(context, 12));
				layoutParams.setMargins(0, 0, dpToPx(context, 5), 0);
				// -999999 marks a colour that failed to parse; that swatch is left out instead of
				// drawn with a wrong colour.
				int resultContainer = -999999;
				
				try {
					resultContainer = Integer.parseInt(themeData[indexInFile][4]);
				} catch (NumberFormatException e) {}
				if (resultContainer != -999999) {
					LinearLayout drawableView = new LinearLayout(context);
					drawableView.setLayoutParams(layoutParams);
					drawableView.setBackgroundColor(resultContainer);
					color.addView(drawableView);
				}
				
				resultContainer = -999999;
				try {
					resultContainer = Integer.parseInt(themeData[indexInFile][5]);
				} catch (NumberFormatException e) {}
				if (resultContainer != -999999) {
					LinearLayout drawableView = new LinearLayout(context);
					drawableView.setLayoutParams(layoutParams);
					drawableView.setBackgroundColor(resultContainer);
					color.addView(drawableView);
				}
				
				resultContainer = -999999;
				try {
					resultContainer = Integer.parseInt(themeData[indexInFile][6]);
				} catch (NumberFormatException e) {}
				if (resultContainer != -999999) {
					LinearLayout drawableView = new LinearLayout(context);
					drawableView.setLayoutParams(layoutParams);
					drawableView.setBackgroundColor(resultContainer);
					color.addView(drawableView);
				}
				
				resultContainer = -999999;
				try {
					resultContainer = Integer.parseInt(themeData[indexInFile][7]);
				} catch (NumberFormatException e) {}
				if (resultContainer != -999999) {
					LinearLayout drawableView = new LinearLayout(context);
					drawableView.setLayoutParams(layoutParams);
					drawableView.setBackgroundColor(resultContainer);
					color.addView(drawableView);
				}
				
				// The first outline colour gets a swatch only in modes 1 and 2; mode 3 colours are
				// not shown in the row.
				if (themeData[indexInFile][20].equals("1") || themeData[indexInFile][20].equals("2")) {
					resultContainer = -999999;
					try {
						resultContainer = Integer.parseInt(themeData[indexInFile][22]);
					} catch (NumberFormatException e) {}
					if (resultContainer != -999999) {
						LinearLayout drawableView = new LinearLayout(context);
						drawableView.setLayoutParams(layoutParams);
						drawableView.setBackgroundColor(resultContainer);
						color.addView(drawableView);
					}
				}
				textLayout.addView(color);
				final Button downloadThemeButton = new Button(context);
				downloadThemeButton.setBackgroundResource(R.drawable.custom_button);
				downloadThemeButton.setLayoutParams(new LayoutParams(dpToPx(context, 140), LayoutParams.WRAP_CONTENT));
				int subId = 0;
				try {
					subId = Integer.parseInt(themeData[indexInFile][16]);
				} catch (NumberFormatException e) {}
				// A leading "|" lets "|id|" match the first entry too: slot 6 "4|9|" becomes
				// "|4|9|", which contains "|4|" and "|9|".
				String  listFree = "|" + listStrings[6];
				// The button offers purchase only when every test holds: not unlocked, paid, not
				// bundled, not on the themes tab, and not in the slot 6 list.
				if (!isUnlocked && themeData[indexInFile][30].equals(proMarker) && !isBundled(indexInFile) && tabType != themesTab && !listFree.contains("|"+subId+"|")) {				
					downloadThemeButton.setText(labels[5]);
				} else {
					downloadThemeButton.setText(labels[0]);
				}
				downloadThemeButton.setId(themeButtonBaseId + indexInFile);
				downloadThemeButton.setHapticFeedbackEnabled(true);
				downloadThemeButton.setTag(indexInFile);
				if (!isUnlocked && themeData[indexInFile][30].equals(proMarker) && !isBundled(indexInFile) && tabType != themesTab && !listFree.contains("|"+subId+"|")) {
					downloadThemeButton.setOnClickListener(new PackClickListener(this));
				} else {
					downloadThemeButton.setOnClickListener(new ApplyThemeListener(this));		
					// The file state is rebuilt from disk: ".wsw" adds "1" and ".wsl" adds "2".
					// Unless the theme is bundled, the button stays disabled until both files and
					// the ".wsp" file exist.
					themeData[indexInFile][17] = "";
					File downloadedFile = new File(context.getFilesDir() + "/" + themeData[indexInFile][0] + ".wsw");
					if (downloadedFile.exists()) {
						themeData[indexInFile][17] = "1";
					}
					File downloadedFileLand = new File(context.getFilesDir() + "/" + themeData[indexInFile][0] + ".wsl");
					if (downloadedFileLand.exists()) {
						themeData[indexInFile][17] = themeData[indexInFile][17] + "2";
					}
					File downloadedFileParams = new File(context.getFilesDir() + "/" + themeData[indexInFile][0] + ".wsp");				
					if (!isBundled(indexInFile) && (!downloadedFileParams.exists() || !themeData[indexInFile][17].equals("12"))) {
						downloadThemeButton.setEnabled(false);		
					}
				}					
				textLayout.addView(downloadThemeButton);
				TextView spacer = new TextView(context);
				spacer.setText(" ");
				spacer.setId(0);
				spacer.setTextSize(dpToPx(context, 3));
				textLayout.addView(spacer);
				// This second button, at downloadButtonBaseId + index, starts the file download;
				// startThemeDownload and the purchase callback find it by that id.
				Button applyThemeButton = new Button(context);
				applyThemeButton.setBackgroundResource(R.drawable.custom_button);
				applyThemeButton.setLayoutParams(new LayoutParams(dpToPx(context, 140), LayoutParams.WRAP_CONTENT));
				applyThemeButton.setText(labels[1]);
				applyThemeButton.setEnabled(false);
				applyThemeButton.setId(downloadButtonBaseId + indexInFile);
				applyThemeButton.setHapticFeedbackEnabled(true);
				applyThemeButton.setTag(indexInFile);
				applyThemeButton.setOnClickListener(new DownloadThemeListener(this));		
				// It is hidden on the themes tab, for paid themes not yet unlocked, and for
				// bundled themes; otherwise it is shown.
				if (tabType == themesTab) {
					applyThemeButton.setVisibility(-1);		
	    		} else if (!(themeData[indexInFile][30].equals(freeMarker) || isUnlocked) || isBundled(indexInFile)) {
					applyThemeButton.setVisibility(-1);
	    		} else {
					applyThemeButton.setVisibility(1);
	    		}
				applyThemeButton.setEnabled(true);
				textLayout.addView(applyThemeButton);
				linear.addView(textLayout);
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					rowLayout.addView(linear);
					// i == uniqueIdCount - 1 flushes a last odd theme in landscape so it is not
					// left unseen in rowLayout.
					if (rowCounter % 2 == 0 || i == uniqueIdCount-1) {
						((LinearLayout)themesContainer).addView(rowLayout);
						rowLayout = new LinearLayout(context);
						rowLayout.setId(0);
						rowLayout.setGravity(Gravity.LEFT);
						rowLayout.setOrientation(LinearLayout.HORIZONTAL);
						rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						rowLayout.setPadding(0, 0, 0, 0);
					}
				} else {
					((LinearLayout)themesContainer).addView(linear);
				}
			}
		}
		// While themes remain past lastShown, a footer hint is appended and will be replaced by
		// the next batch. At the end of the list an end message (skipped on the themes tab) and
		// the version line are shown instead.
		if (lastShown+1 != uniqueIdCount) {
			footerLayout = new LinearLayout(context);
			footerLayout.setId(0);
			footerLayout.setGravity(Gravity.LEFT);
			footerLayout.setOrientation(LinearLayout.VERTICAL);
			footerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			footerLayout.setPadding(dpToPx(context, 26), dpToPx(context, 15), dpToPx(context, 26), dpToPx(context, 5));
			footerLayout.setBackgroundColor(Color.TRANSPARENT);
			TextView author = new TextView(context);
			author.setText("" + WeatherHelper.getText(strings, 282));
			author.setId(0);
			author.setTextSize(12);	
			author.setTextColor(Color.WHITE);
			author.setHapticFeedbackEnabled(true);
			author.setPadding(0, dpToPx(context, 18), 0, dpToPx(context, 18));
			author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			author.setGravity(Gravity.CENTER);
			footerLayout.addView(author);
			((LinearLayout)themesContainer).addView(footerLayout);
		} else {
			if (tabType != themesTab) {
				TextView author = new TextView(context);
				author.setText("" + WeatherHelper.getText(strings, 288));
				author.setId(0);
				author.setTextColor(Color.WHITE);		
				author.setTextSize(15);
				author.setHapticFeedbackEnabled(true);
				author.setPadding(0, 0, 0, 0);		
				author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				author.setGravity(Gravity.CENTER_HORIZONTAL);
				((LinearLayout)themesContainer).addView(author);
			}
			TextView author = new TextView(context);
			author.setText("Weather Services Themes browser v" + typeVersion);
			author.setId(0);
			author.setTextColor(Color.parseColor("#555555"));		
			author.setTextSize(12);
			author.setPadding(dpToPx(context, 4), dpToPx(context, 4), 0, dpToPx(context, 5));
			author.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			author.setGravity(Gravity.RIGHT);
			((LinearLayout)themesContainer).addView(author);
		}
	}
	
	/**
	 * Disables the download button of that row and shows labels[2] before a FileCheckTask thread
	 * is started for the same index; a missing button is skipped but the task still runs.
	 */
	final void startThemeDownload(int index) {
		final Button downloadThemeButton = (Button) rootView.findViewById(downloadButtonBaseId + index);
		if (downloadThemeButton != null) {
			downloadThemeButton.setEnabled(false);
			downloadThemeButton.setText(labels[2]);
		}
		Thread downloadThread;
		FileCheckTask fileChecker = new FileCheckTask(this);
		fileChecker.setPageIndex(index);
		downloadThread = new Thread(fileChecker);	
		downloadThread.start();
	}
	
	/**
	 * Shows the wait dialog before starting the PageRefresher thread, so the dialog is up while
	 * the work runs.
	 */
	final void startPackDownload(int index) {
		PageRefresher pageRefresher = new PageRefresher(this);
		Thread refreshThread;
		pageRefresher.setRow(index);
		refreshThread = new Thread(pageRefresher);
		themeLoader.show();
		refreshThread.start();
	}
	
	/**
	 * Fetches the image whose URL is in themeData[index][themeField], trying twice with a 500 ms
	 * pause between tries, and saves it as a private JPEG named buffer. Previews from column 12
	 * use quality 30 and everything else quality 100. If both tries fail, nothing is written.
	 */
	void saveThemeImage(int index, String buffer, int themeField, int imageField) {
		Bitmap imgbuffer = null;
		int tryCount = 0;
		while (imgbuffer == null && tryCount < 2) {
			imgbuffer = loadBitmap(context, themeData[index][themeField], "image" + imageField + ".jpg");
			if (imgbuffer == null) {
				pause(500);
			}
			tryCount++;
		}
		if (imgbuffer != null) {
			try {
				FileOutputStream fileOutputStream= context.openFileOutput(buffer, Context.MODE_PRIVATE);
				if (themeField == 12) {
					imgbuffer.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
				} else {
					imgbuffer.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				}
				outputStream = new BufferedOutputStream(fileOutputStream);
				outputStream.flush();
				outputStream.close();
				if (!(imgbuffer == null)) {
					imgbuffer.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!(imgbuffer == null)) {
			imgbuffer.recycle();
		}
	}
	
	/**
	 * Applies a theme only when both of its files are present (state "12") or it is bundled;
	 * otherwise nothing is written. Empty fields keep the current preference and "#" outline
	 * colours are skipped. The stored outline mode is chosen from column 20, with anything other
	 * than 1 to 3 giving "None".
	 */
	final void applyTheme(int index) {
		if ((themeData[index][17] != null && themeData[index][17].equals("12")) || isBundled(index)) {
			WeatherHelper.savePreference("charttext", themeData[index][4], context);
			try {
				// Cached ".wsg" files in the files folder are removed before the new theme is
				// written, so they are made again for the new theme.
				deleteCachedThemes();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!themeData[index][3].equals("")) {
				WeatherHelper.savePreference("textfont", themeData[index][3], context); // Font type
			}
			if (!themeData[index][4].equals("")) {
				WeatherHelper.savePreference("fontcolor1", themeData[index][4], context); // Main color
			}
			if (!themeData[index][5].equals("")) {
				WeatherHelper.savePreference("fontcolor2", themeData[index][5], context); // Detail color
			}
			if (!themeData[index][51].equals("")) {
				WeatherHelper.savePreference("daycolor", themeData[index][51], context); // Day color
			}
			if (!themeData[index][6].equals("")) {
				WeatherHelper.savePreference("hightempcolor", themeData[index][6], context); // High temperature color
			}
			if (!themeData[index][7].equals("")) {
				WeatherHelper.savePreference("lowtempcolor", themeData[index][7], context); // Low temperature color
			}
			if (!themeData[index][8].equals("")) {
				WeatherHelper.savePreference("widgetback", themeData[index][8], context); // Themed widget background type
			}
			if (!themeData[index][9].equals("")) {
				WeatherHelper.savePreference("wfontcolor1", themeData[index][9], context); // Widget main color
			}
			if (!themeData[index][10].equals("")) {
				WeatherHelper.savePreference("whightempcolor", themeData[index][10], context); // Widget high temp color
			}
			if (!themeData[index][11].equals("")) {
				WeatherHelper.savePreference("wlowtempcolor", themeData[index][11], context); // Widget low temp color
			}
			if (themeData[index][20].equals("1")) {
				WeatherHelper.savePreference("outlinemode", "Simple mode", context);
			} else if (themeData[index][20].equals("2")) {
				WeatherHelper.savePreference("outlinemode", "Advanced mode", context);
			} else if (themeData[index][20].equals("3")) {
				WeatherHelper.savePreference("outlinemode", "Expert mode", context);
			} else {
				WeatherHelper.savePreference("outlinemode", "None", context);
			}
			if (themeData[index][20].equals("1")) {
				if (!themeData[index][21].equals("")) {
					WeatherHelper.savePreference("textoutline1", (themeData[index][21]), context);
				}
				if (!themeData[index][22].equals("#")) {
					WeatherHelper.savePreference("textoutlinecolor1", themeData[index][22], context);
				}
			} else if (themeData[index][20].equals("2")) {
				if (!themeData[index][21].equals("")) {
					WeatherHelper.savePreference("textoutline1", themeData[index][21], context);
				}
				if (!themeData[index][22].equals("#")) {
					WeatherHelper.savePreference("textoutlinecolor1", themeData[index][22], context);
				}
				if (!themeData[index][23].equals("")) {
					WeatherHelper.savePreference("textoutline2", themeData[index][23], context);
				}
				if (!themeData[index][24].equals("#")) {
					WeatherHelper.savePreference("textoutlinecolor2", themeData[index][24], context);
				}
				if (!themeData[index][25].equals("")) {
					WeatherHelper.savePreference("textoutline3", themeData[index][25], context);
				}
				if (!themeData[index][26].equals("#")) {
					WeatherHelper.savePreference("textoutlinecolor3", themeData[index][26], context);
				}
				if (!themeData[index][27].equals("")) {
					WeatherHelper.savePreference("textoutline4", themeData[index][27], context);
				}
				if (!themeData[index][28].equals("#")) {
					WeatherHelper.savePreference("textoutlinecolor4", themeData[index][28], context);
				}
			} else if (themeData[index][20].equals("3")) {
				if (!themeData[index][31].equals("")) {
					WeatherHelper.savePreference("advoutline1", themeData[index][31], context);
				}
				if (!themeData[index][32].equals("")) {
					WeatherHelper.savePreference("advoutline2", themeData[index][32], context);
				}
				if (!themeData[index][33].equals("")) {
					WeatherHelper.savePreference("advoutline3", themeData[index][33], context);
				}
				if (!themeData[index][34].equals("")) {
					WeatherHelper.savePreference("advoutline4", themeData[index][34], context);
				}
				if (!themeData[index][35].equals("")) {
					WeatherHelper.savePreference("advoutline5", themeData[index][35], context);
				}
				if (!themeData[index][36].equals("")) {
					WeatherHelper.savePreference("advoutline6", themeData[index][36], context);
				}
				if (!themeData[index][37].equals("")) {
					WeatherHelper.savePreference("advoutline7", themeData[index][37], context);
				}
				if (!themeData[index][38].equals("")) {
					WeatherHelper.savePreference("advoutline8", themeData[index][38], context);
				}
				if (!themeData[index][39].equals("")) {
					WeatherHelper.savePreference("advoutline9", themeData[index][39], context);
				}
				if (!themeData[index][40].equals("")) {
					WeatherHelper.savePreference("advoutline10", themeData[index][40], context);
				}
				if (!themeData[index][41].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor1", themeData[index][41], context);
				}
				if (!themeData[index][42].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor2", themeData[index][42], context);
				}
				if (!themeData[index][43].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor3", themeData[index][43], context);
				}
				if (!themeData[index][44].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor4", themeData[index][44], context);
				}
				if (!themeData[index][45].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor5", themeData[index][45], context);
				}
				if (!themeData[index][46].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor6", themeData[index][46], context);
				}
				if (!themeData[index][47].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor7", themeData[index][47], context);
				}
				if (!themeData[index][48].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor8", themeData[index][48], context);
				}
				if (!themeData[index][49].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor9", themeData[index][49], context);
				}
				if (!themeData[index][50].equals("#")) {
					WeatherHelper.savePreference("advoutlinecolor10", themeData[index][50], context);
				}				
			}
			// Change flags are set after all values, and both orientations get background mode "3"
			// with file or drawable names taken from columns 2, 14 and 15.
			WeatherHelper.savePreference("theme", themeData[index][0], context);
			WeatherHelper.savePreference("refreshfont", "1", context);
			WeatherHelper.savePreference("widgetchange", "1", context);
			WeatherHelper.savePreference("themechanged", "", context);
			WeatherHelper.savePreference("chartchanged", "1", context);
			WeatherHelper.savePreference("background", "3", context);
			WeatherHelper.savePreference("backgroundtheme", (themeData[index][2]), context);
			WeatherHelper.savePreference("backgroundwallpaper", (themeData[index][14]), context);
			WeatherHelper.savePreference("backgroundlandscape", "3", context);
			WeatherHelper.savePreference("backgroundthemelandscape", (themeData[index][2]), context);
			WeatherHelper.savePreference("backgroundthemeland", (themeData[index][15]), context);
			WeatherHelper.savePreference("backgroundwallpaperlandscape", (themeData[index][14]), context);
		} 
	}
	
	/**
	 * Deletes every file ending in ".wsg" directly in the app files folder; a failed delete is
	 * ignored.
	 */
	private void deleteCachedThemes() throws IOException {
		File dir = context.getFilesDir();
		if (dir.isDirectory()) {
			for (File themeFile : dir.listFiles()) {
				if (themeFile.toString().endsWith(".wsg")) {
					if (!themeFile.delete()) {}
				}
			}
		}
	}
	
	/**
	 * Walks an "id|id|" list and keeps each id whose themeData row has marker "0" (free). Ids with
	 * no row, and paid ids, are dropped. Example: with 5 free and 8 paid, "5|8|12|" becomes "5|".
	 */
	private String filterFreeIds(String zoznam) {
		String retString = "", pomList = "", testID, pomId;
		if (!zoznam.equals("") && zoznam.length() > 0) {
			for (int i = 0; i < zoznam.length(); i++) {
				pomList = pomList + zoznam.substring(i, i + 1).toString();
				if (pomList.substring(pomList.length() - 1).equals("|")) {
					testID = pomList.substring(0,pomList.length() - 1);
					pomId = "-1";
					for (int j = 0; j < themeCount; j++) {
						if (themeData[j][16].equals(testID)) {
							pomId = themeData[j][30];
						}
					}
					if (!pomId.equals("-1")) {
						if (pomId.equals("0")) {
							retString = retString + testID + "|";
						}
					}
					pomList = "";
				}
			}
		}
		return retString;
	}
	
	/**
	 * Rewrites one colour field of row themeCount, the row being parsed, into a decimal int
	 * string. Numbers are kept, "#FF0000" becomes "-65536", and anything Color.parseColor rejects,
	 * or null, becomes "-1" (white).
	 */
	private void normalizeColor(int index) {
		if (!(themeData[themeCount][index] == null)) {
			try {
	            Integer.parseInt(themeData[themeCount][index]);
	        } catch (NumberFormatException formatException) {
	            try {
	            	themeData[themeCount][index] = "" + Color.parseColor(themeData[themeCount][index]);
		            Integer.parseInt(themeData[themeCount][index]);
		        } catch (RuntimeException dformatException) {
		            themeData[themeCount][index] = "-1";
		        }
	        }
		} else {
			themeData[themeCount][index] = "-1";
		}
	}
	
	/**
	 * Turns width codes "1", "2" and "3" into "Thin", "Heavy" and "Gross"; any other value,
	 * including empty or null, becomes "None".
	 */
	private void normalizeOutlineWidth(int index) {
		if (!(themeData[themeCount][index] == null)) {
			if (themeData[themeCount][index].equals("1")) {
				themeData[themeCount][index] = "Thin";
			} else if (themeData[themeCount][index].equals("2")) {
				themeData[themeCount][index] = "Heavy";
			} else if (themeData[themeCount][index].equals("3")) {
				themeData[themeCount][index] = "Gross";
			} else {
				themeData[themeCount][index] = "None";
			}
		} else {
			themeData[themeCount][index] = "None";
		}
	}
	
	/**
	 * Opens the URL, decodes its content as a drawable and returns its bitmap. It returns null
	 * when the stream is null, decoding fails, memory runs out or an IOException occurs, which
	 * lets saveThemeImage retry.
	 */
	Bitmap loadBitmap(Context context, String url, String name) {
		Bitmap bitmap = null;
		try {
			if (url != "") {
				// The cast assumes URL.getContent yields an InputStream, as it does for image
				// content types.
				InputStream inputStream = (InputStream) this.openUrlContent(url);
				Drawable drawable = null;
				if (inputStream != null) {
					try {
						drawable = Drawable.createFromStream(inputStream, name);
					} catch (OutOfMemoryError memE) {
						Log.e("WeatherServices", "Error loading image ! Out of memory !");
						drawable = null;
					}
					inputStream.close();
				} else {
					drawable = null;
				}
				if (drawable != null) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			}
		} catch (MalformedURLException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return bitmap;
	}
	
	private Object openUrlContent(String url) throws IOException {
		return new URL(url).getContent();
	}
	
	/**
	 * Blocks the calling thread for 1 to 10000 ms, clamping values outside that range. It waits on
	 * the fragment's own monitor, so a notify on this fragment would end the pause early;
	 * interrupts are swallowed.
	 */
	final void pause(int mseconds) {
		if (mseconds > 10000) {
			mseconds = 10000;
		}
		if (mseconds <= 0) {
			mseconds = 1;
		}
		try {
			synchronized (this) {
				wait(mseconds);
			}
		} catch (InterruptedException ignored) {
		}
	}
	
	/**
	 * The index arrives as text. The theme id comes from column 16 of that row, and the purchase
	 * starts only when both parse and a context exists. The theme id and row are stored as pending
	 * so the preference callback can update that row later.
	 */
	void unlockTheme(int note, String index) {
		int subId = -1;
		int iindex = -1;
		try {
			iindex = Integer.parseInt(index);
		} catch (NumberFormatException e) {}
		try {
			subId = Integer.parseInt(themeData[iindex][16]);
		} catch (NumberFormatException e) {}
		if (context != null && subId != -1) {
			purchaseManager = new BillingManager(getActivity(), "themesfrag");
			if (purchaseManager != null) {
				pendingIconPackId = -1;
				pendingThemeId = subId;
				pendingChartId = -1;
				pendingThemeIndex = iindex;
				purchaseManager.setOrderId(themeData[iindex][0]);
				purchaseManager.unlockFeature(note, subId, false);
			}
		} else {
			pendingThemeId = -1;
		}
	}
	
	/**
	 * Remembers the pack id from column 0 as pending and uses the pack name as order id. A note or
	 * index of -1, or no context, clears only the pending pack id.
	 */
	void unlockIconPack(int note, int index) {
		if (context != null && note != -1 && index != -1) {
			purchaseManager = new BillingManager(getActivity(), "themesfrag");
			if (purchaseManager != null) {
				pendingIconPackId = WeatherHelper.parseIntOrDefault(iconPackData[index][0], -1);
				pendingThemeId = -1;
				pendingChartId = -1;
				pendingThemeIndex = -1;
				purchaseManager.setOrderId(""+iconPackData[index][1]);
				purchaseManager.unlockFeature(note, pendingIconPackId, false);
			}
		} else {
			pendingIconPackId = -1;
		}
	}
	
	/**
	 * Chart purchases use sub id 0 and remember the chart index; when the callback sees them it
	 * simply rebuilds the page through reload.
	 */
	void unlockChart(int note, int index) {
		if (context != null && note != -1) {
			purchaseManager = new BillingManager(getActivity(), "themesfrag");
			if (purchaseManager != null) {
				pendingIconPackId = -1;
				pendingThemeId = -1;
				pendingChartId = index;
				pendingThemeIndex = -1;
				purchaseManager.setOrderId(""+chartData[index][1]);
				Log.e("ChartPackTheme", "UNLOCK: " + note +" | Note: 0 | SubID: 0");
				purchaseManager.unlockFeature(note, 0, false);
			}
		} else {
			pendingIconPackId = -1;
		}
	}
	
	/**
	 * Reacts only to the status key, and only after this fragment has created a purchase manager.
	 * A pending theme needs both its id and row. If the purchase now shows up, the row's file
	 * state is rebuilt and its two buttons are reset: the first enabled only with both files
	 * present, the second enabled only with files missing and the network up.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("anakundastatuschange") && purchaseManager != null) {
			if (pendingThemeId != -1 && pendingThemeIndex != -1) {
				if (BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(context), BillingManager.rewardIds[5], pendingThemeId, BillingManager.rewardIds[4], 0, BillingManager.rewardIds[14], 0)) {
					themeData[pendingThemeIndex][17] = "";
					File downloadedFile = new File(context.getFilesDir() + "/" + themeData[pendingThemeIndex][0] + ".wsw");
					if (downloadedFile.exists()) {
						themeData[pendingThemeIndex][17] = "1";
					}
					File downloadedFileLand = new File(context.getFilesDir() + "/" + themeData[pendingThemeIndex][0] + ".wsl");
					if (downloadedFileLand.exists()) {
						themeData[pendingThemeIndex][17] = themeData[pendingThemeIndex][17] + "2";
					}
					Button themeButton = (Button) rootView.findViewById(pendingThemeIndex + themeButtonBaseId);
					if (themeButton != null) {
						if (themeData[pendingThemeIndex][17].equals("12")) {
							themeButton.setText(labels[0]);
							themeButton.setEnabled(true);
						} else {
							themeButton.setText(labels[0]);
							themeButton.setEnabled(false);
						}
						themeButton.setOnClickListener(new PageClickListener(this));
						themeButton.setVisibility(1);
					}
					final Button applyButton = (Button) rootView.findViewById(pendingThemeIndex + downloadButtonBaseId);
					if (applyButton != null) {
						applyButton.setVisibility(1);
						if (themeData[pendingThemeIndex][17].equals("12")) {
							applyButton.setEnabled(false);
							applyButton.setText(labels[1]);
						} else {
							if (WeatherHelper.isNetworkAvailable(context)) {
								applyButton.setEnabled(true);
								applyButton.setText(labels[1]);
							} else {
								applyButton.setEnabled(false);
								applyButton.setText(labels[3]);
							}
						}
						applyButton.setOnClickListener(new DownloadThemeClick(this));
						applyButton.setVisibility(1);
					}
				}
			} else if (pendingIconPackId != -1) {
				// For a pack the button is found by themeButtonBaseId + iconPackImageBaseId + pack
				// id, matching the id set in addIconPackRow, and switched to "Use these icons".
				if (BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(context), BillingManager.rewardIds[19], pendingIconPackId, BillingManager.rewardIds[20],0)) {
					final Button iconPackButton = (Button) rootView.findViewById(themeButtonBaseId + iconPackImageBaseId + pendingIconPackId);
					iconPackButton.setText(labels[6]);
					iconPackButton.setTag(pendingIconPackId);
					iconPackButton.setOnClickListener(new ApplyIconPackListener(this));
				}
			} else if (pendingChartId != -1) {
				reload();
			}
		}
	}
	
	/**
	 * Turns "id|id|" into the packed form decodeIdList reads. Each id plus 127 is followed by two
	 * random digits (0 or 1), and each five-character group is then written reversed. Example: id
	 * 5 with digits 0 and 1 gives "13201", stored as "10231". The grouping holds only when id +
	 * 127 has three digits, i.e. ids from -27 to 872, and an id that does not parse is written as
	 * 127, which reads back as 0.
	 */
	String encodeIdList(String ids) {
		int randomNumber1, randomNumber2;
		String retString = "";
		String bufferList = "", pomList = "", testID = "";
		if (!ids.equals("")) {	
			for (int j = 0; j < ids.length(); j++) {
				pomList = pomList + ids.substring(j, j + 1).toString();
				if (pomList.substring(pomList.length() - 1).equals("|")) {
					randomNumber1 = random.nextInt(2);
					randomNumber2 = random.nextInt(2);
					testID = pomList.substring(0,pomList.length() - 1);
					int cislo = 127;
					try {
						cislo = Integer.parseInt(testID) + 127;
					} catch (NumberFormatException e) {}
					bufferList = bufferList + "" + cislo + randomNumber1 + randomNumber2;
					pomList = "";
				}
			}
			// A packed string shorter than five characters is not reordered, and an empty result
			// is returned.
			if (bufferList.length() > 4) {
				retString = "";
				for (int i = 0; i < bufferList.length(); i++) {
					if (i % 5 == 0 && bufferList.length() >= i + 4) {
						retString = retString + bufferList.charAt(i+4);
					} else if (i % 5 == 1 && bufferList.length() >= i + 2) {
						retString = retString + bufferList.charAt(i+2);
					} else if (i % 5 == 2 && bufferList.length() >= i) {
						retString = retString + bufferList.charAt(i);
					} else if (i % 5 == 3 && bufferList.length() >= i - 1) {
						retString = retString + bufferList.charAt(i-2);
					} else if (i % 5 == 4 && bufferList.length() >= i - 4) {
						retString = retString + bufferList.charAt(i-4);
					}
				}
			}
		}
		return retString;
	}
	
	/**
	 * Converts dp to pixels, rounding to the nearest whole pixel: at density 1.5, 15 dp gives 22.5
	 * + 0.5, so 23 px.
	 */
	private int dpToPx(Context context, float paramFloat) {
		return (int) (context.getResources().getDisplayMetrics().density * paramFloat + 0.5F);
	}
	
	/**
	 * Drops the bitmaps of the theme image views with ids themeImageBaseId + 0 to + themeCount,
	 * then empties the container.
	 */
	private void clearViews() {
		ImageView imageView = (ImageView) rootView.findViewById(themeImageBaseId+0);
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		imageView = (ImageView) rootView.findViewById(themeImageBaseId+1);
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		imageView = (ImageView) rootView.findViewById(themeImageBaseId+2);
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		for (int i = 0; i <= themeCount; i++) {
			imageView = (ImageView) rootView.findViewById(themeImageBaseId+i);
			if (imageView != null) {
				imageView.setImageBitmap(null);
			}
		}
		View contLayout = rootView.findViewById(R.id.LINEARTHEME);
		if (contLayout != null) {
			((LinearLayout)(contLayout)).removeAllViews();
		}
	}
	
	/**
	 * Set on every reload to the LINEARTHEME layout, which all three tabs fill with rows.
	 */
	View themesContainer;
	LanguageStrings strings = null;
}
