/*
 * Renders a chart bitmap into each instance of a home-screen widget and runs a tap-to-open menu
 * through broadcasts. onReceive finds the widget id, then either opens the menu on a chart tap or
 * stores the picked type or mode code, closes the menu, shows the progress bar and rebuilds the
 * widget. buildWidgetViews chains bindClickIntents and fillWidgetViews, which loads a cached chart
 * file or renders a new one and then draws an info overlay. The calls share state only through
 * preferences: the per-widget menu flag, type and mode codes, and the shared wait bar value.
 */
package com.norritix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.rentenex.BillingManager;

import java.io.File;

/**
 * Home-screen chart widget with an overlay menu of chart type and mode buttons. Per-widget
 * settings and menu visibility are stored under preference keys suffixed with the widget id, while
 * the wait bar flag is shared by all instances.
 */
public class specialwidget extends AppWidgetProvider {
	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context.getPackageName(), specialwidget.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetIds[i]);
		}
		return;

	}

	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Clears each widget's stored mode/type signature before rebuilding it.
			// fillWidgetViews writes the signature again.
			WeatherHelper.savePreference("widgetgraphmodetype" + appWidgetIds[i], "---", context);
			updateWidget(context, appWidgetIds[i]);
		}
		return;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		// Zero means no widget. Sources are tried in order: the standard extra, the "widgetid"
		// extra put on every pending intent by bindClickIntents, "widgetId", then the standard
		// extra again. The first nonzero value wins.
		int wid = 0;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			wid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (wid == 0) {
				wid = extras.getInt("widgetid", 0);
			}
			if (wid == 0) {
				wid = intent.getIntExtra("widgetId", 0);
			}
			if (wid == 0) {
				wid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			}
		}
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// DELETED
			if (wid != 0) {
				// A delete clears only the settings stored for that id, then passes it to
				// onDeleted as a one-element array. Without an id, nothing is cleared.
				WeatherHelper.clearWidgetSettings(wid, context);
				int[] aw = new int[1];
				aw[0] = wid;
				this.onDeleted(context, aw);
			}
		} else if (wid != 0) {
			// This branch runs when the menu flag is not "1" and the action is not a redraw, an
			// update or button 3. In it only a chart tap does anything: it opens the menu. Type or
			// mode clicks that arrive while the menu is closed are ignored.
			if ((!WeatherHelper.loadPreference("widgetgraphmenuvisible" + wid, "0", context).equals("1")) && (!intent.getAction().equals("CHART_REDRAW")) && (!intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) && (!intent.getAction().equals("CHART_WIDGET_BUTTON_3"))) {
				if (intent.getAction().equals("CHART_WIDGET_CLICK")) {
					// open menu
					WeatherHelper.savePreference("widgetgraphmenuvisible" + wid, "1", context);
					updateMenuButtons(context, wid);
				}
			} else {
				// opened menu
				WeatherHelper.savePreference("widgetgraphmenustlacene", "0", context);
				if ((intent.getAction().equals("CHART_REDRAW")) || (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))) {
					// Any nonzero wait value makes refreshProgressBar show the spinner. "1", "10"
					// and "11" only differ as stored text.
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_1")) {
					// Type buttons map to stored codes out of order: TYPE_1→0, TYPE_2→1, TYPE_3→5,
					// TYPE_4→2, TYPE_5→3, TYPE_6→4. updateMenuButtons maps them back. For example,
					// TYPE_6 stores "4", which is also fillWidgetViews' default type, and lights
					// imag6.
					WeatherHelper.savePreference("widgetgraphtype" + wid, "0", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_2")) {
					WeatherHelper.savePreference("widgetgraphtype" + wid, "1", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_3")) {
					WeatherHelper.savePreference("widgetgraphtype" + wid, "5", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_4")) {
					WeatherHelper.savePreference("widgetgraphtype" + wid, "2", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_5")) {
					WeatherHelper.savePreference("widgetgraphtype" + wid, "3", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_TYPE_6")) {
					WeatherHelper.savePreference("widgetgraphtype" + wid, "4", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_MODE_1")) {
					// Mode codes run in reverse of the button order: MODE_1→2, MODE_2→1, MODE_3→0.
					// "0" is the default mode.
					WeatherHelper.savePreference("widgetgraphmode" + wid, "2", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_MODE_2")) {
					WeatherHelper.savePreference("widgetgraphmode" + wid, "1", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals("CHART_WIDGET_MODE_3")) {
					WeatherHelper.savePreference("widgetgraphmode" + wid, "0", context);
					WeatherHelper.savePreference("widgetwaitbar", "1", context);
				} else if (intent.getAction().equals(context.getApplicationInfo().packageName + ".CHART_WIDGET_BUTTON_1")) {
					WeatherHelper.savePreference("widgetwaitbar", "10", context);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					if (!WeatherHelper.isOptionalAppInstalled(context)) {
						Intent goMarket = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WeatherService.meteogramPackageName));
						// Starting an activity from a receiver's context needs
						// FLAG_ACTIVITY_NEW_TASK because there is no calling task.
						goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(goMarket);
					} else {
						Intent goWeb = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationInfo().packageName);
						if (BillingManager.hasAnyPurchase(prefs, new int[]{BillingManager.rewardIds[21], 0})) {
							WeatherHelper.savePreference("autostartsettings", "1", context);
							WeatherHelper.savePreference("preferencescreen", "chartsconfig", context);
							goWeb.putExtra("chartwidgetunlock", 0);
						} else {
							goWeb.putExtra("chartwidgetunlock", 1);
						}
						goWeb.putExtra("activitycaller", WeatherService.msgForecastReady);
						goWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(goWeb);
					}
				} else if (intent.getAction().equals("CHART_WIDGET_BUTTON_2")) {
					WeatherHelper.savePreference("widgetwaitbar", "11", context);
				} else if (intent.getAction().equals("CHART_WIDGET_BUTTON_3")) {
				}
				// close menu
				WeatherHelper.savePreference("widgetgraphmenuvisible" + wid, "0", context);
				// show progress
				updateMenuButtons(context, wid);
				// refreshProgressBar sends the bare layout carrying only the spinner state. The
				// updateWidget loop below then replaces it with the rendered chart, and
				// buildWidgetViews hides the spinner again.
				refreshProgressBar(context, wid);
				// UPDATE WIDGETS
				// reset image
				WeatherHelper.savePreference("widgetgraphmodetype" + wid, "---", context);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName thisWidget = new ComponentName(context.getPackageName(), specialwidget.class.getName());
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
				for (int i = 0; i < appWidgetIds.length; i++) {
					// UPDATE WIDGETS
					if ((appWidgetIds[i] == wid) || (wid == -1)) {
						updateWidget(context, appWidgetIds[i]);
					}
				}
			}
		} else if (intent.getAction().equals("CHART_REDRAW") || (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))) {
			// UPDATE WIDGETS
			// reset image
			WeatherHelper.savePreference("widgetgraphmodetype" + wid, "---", context);
			// No id was resolved on this path, so the reset above wrote the key ending in "0".
			// Every instance with a nonzero id is rebuilt.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context.getPackageName(), specialwidget.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			for (int i = 0; i < appWidgetIds.length; i++) {
				// UPDATE WIDGETS
				if (appWidgetIds[i] != 0) {
					updateWidget(context, appWidgetIds[i]);
				}
			}
		}
		return;
	}

	public void updateWidget(final Context context, final int wid) {
		// Sends a complete set of views, which replaces whatever the launcher showed for this id.
		AppWidgetManager.getInstance(context).updateAppWidget(wid, buildWidgetViews(context, wid));
	}

	RemoteViews buildWidgetViews(final Context context, final int wid) {
		// Order matters: clicks are bound, then content is filled, and the spinner is hidden last.
		// Every full rebuild therefore ends with the progress bar gone.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.chartwidgetview);
		bindClickIntents(context, remoteViews, wid);
		fillWidgetViews(context, remoteViews, wid);
		remoteViews.setViewVisibility(R.id.progressbar, View.INVISIBLE);
		return remoteViews;
	}

	public void fillWidgetViews(final Context context, RemoteViews remoteViews, final int wid) {
		// Graph item
		String smode = WeatherHelper.loadPreference("widgetgraphmode" + wid, "0", context);
		String stype = WeatherHelper.loadPreference("widgetgraphtype" + wid, "4", context);
		String sluptx = WeatherHelper.loadPreference("lastupdatetext", "Last update: ---", context);
		// Stores mode, type and last-update text as one string. For example, mode "2" and type "5"
		// give "25Last update: ---".
		WeatherHelper.savePreference("widgetgraphmodetype" + wid, smode + stype + sluptx, context);
		LanguageStrings strings = new LanguageStrings(context);
		// These defaults stay in place when the stored text is not a number: mode 0, type 4.
		int chmode = 0;
		int chtype = 4;
		int lite = 235;
		try {
			chmode = Integer.parseInt(smode);
		} catch (NumberFormatException nfe) {
			// Invalid value
		}
		try {
			chtype = Integer.parseInt(stype);
		} catch (NumberFormatException nfe) {
			// Invalid value
		}
		float fact = 1;
		// The id from registerWidget is forced to -1 when the optional app is missing or the
		// purchase check fails. That sends locked charts to their own file.
		int mainapp = WeatherHelper.registerWidget(wid, WeatherService.msgForecastReady, context);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if ((!WeatherHelper.isOptionalAppInstalled(context)) || (!BillingManager.hasAnyPurchase(sp, new int[]{BillingManager.rewardIds[21], 0})))
			mainapp = -1;
		// Example: mainapp 3, mode 2, type 5 gives "3_2_5_landscape_.wsg". When locked it gives
		// "-1_2_5_landscape_.wsg".
		String finn = mainapp + "_" + chmode + "_" + chtype + "_" + "landscape" + "" + "_.wsg";
		// true when the chart is not unlocked, so no info is drawn on it
		boolean locked;
		Bitmap grbitmap = null;
		File file = new File(context.getFilesDir() + "/" + finn);
		// A new chart is rendered when the file is missing or when the widget is locked, so a
		// locked chart is never read from an existing file without rendering first.
		if ((!file.exists()) || (!WeatherHelper.isOptionalAppInstalled(context)) || (!BillingManager.hasAnyPurchase(sp, new int[]{BillingManager.rewardIds[21], 0}))) {
			// create a new chart file
			locked = !((WeatherHelper.isOptionalAppInstalled(context)) && (BillingManager.hasAnyPurchase(sp, new int[]{BillingManager.rewardIds[21], 0})));
			int landscapeWidth = context.getResources().getDisplayMetrics().widthPixels;
			int landscapeHeight = context.getResources().getDisplayMetrics().heightPixels;
			// Makes width the shorter side. For example, 1920x1080 becomes width 1080, height
			// 1920, ratio about 1.778.
			if (landscapeWidth > landscapeHeight) {
				// swap width/heights
				int swap = landscapeWidth;
				landscapeWidth = landscapeHeight;
				landscapeHeight = swap;
			}
			float landscapeRatio = 0;
			if (landscapeWidth != 0) {
				landscapeRatio = ((float) landscapeHeight / (float) landscapeWidth);
			}
			// A zero width would leave no ratio, so the size falls back to 480 wide at ratio
			// 1.6666666.
			if (landscapeRatio == 0) {
				landscapeWidth = 480;
				landscapeRatio = 1.6666666f;
			}
			int chartwidth = landscapeWidth;
			// Screens taller than ratio 1.7 get a larger divisor. At 1080 and 1.778 the divisor is
			// 1.6, giving 675. The 480 fallback uses 1.5, giving 320.
			int chartheight = Math.round(landscapeWidth / (landscapeRatio > 1.7 ? landscapeRatio / 1.6666666f * 1.5f : 1.5f));
			boolean chartcreated = false;
			int trycnt = 0;
			// Up to three render attempts. Each renderer's bitmaps are released afterwards, and
			// each failure shrinks both sides to 80%: 1080x675, then 864x540, then 691x432.
			while ((trycnt < 3) && (!chartcreated)) {
				ChartRenderer cr = new ChartRenderer(context, "" + mainapp, "landscape", chtype, chmode, chartwidth, chartheight, lite, strings, false, false, false, true);
				chartcreated = cr.renderOffscreen();
				cr.releaseBitmaps();
				cr.destroyDrawingCache();
				trycnt++;
				if (!chartcreated) {
					chartwidth = (int) Math.round(chartwidth * 0.8);
					chartheight = (int) Math.round(chartheight * 0.8);
				}
			}
			// The image is read back from the same file name. If no file exists, grbitmap stays
			// null and no image is set below.
			if (file.exists()) {
				try {
					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// inMutable only exists from Honeycomb on, so older versions decode with the
					// default options.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						bfOptions.inMutable = true;
					}
					grbitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + finn, bfOptions);
				} catch (Exception ex) {
				}
			}
		} else {
			// load chart file
			try {
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					bfOptions.inMutable = true;
				}
				grbitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + finn, bfOptions);
			} catch (NullPointerException e) {
			} catch (Exception ex) {
			}
			// Below Honeycomb, a loaded bitmap wider than the screen is shrunk by fact. For
			// example, a 720 screen and a 1080 bitmap give fact 0.667 and a 720-wide image. fact
			// also scales the overlay size passed to dpToPx.
			int canvW = context.getResources().getDisplayMetrics().widthPixels;
			if ((grbitmap != null) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)) {
				fact = ((float) canvW / (float) grbitmap.getWidth());
				if (fact < 1) {
					grbitmap = WeatherHelper.scaleBitmap(grbitmap, Math.round(grbitmap.getWidth() * fact), Math.round(grbitmap.getHeight() * fact));
				}
			}
			// Only unlocked widgets reach this branch, because the locked case always takes the
			// render path above.
			locked = false;
		}
		// back color
		String backColorText;
		// Unlocked widgets use the chart background color. Locked ones use the "widgetback2"
		// preference. If the text does not parse, the background is white.
		if ((WeatherHelper.isOptionalAppInstalled(context)) && (BillingManager.hasAnyPurchase(sp, new int[]{BillingManager.rewardIds[21], 0})))
			backColorText = WeatherHelper.getChartColor(WeatherHelper.chartBackground, context);
		else
			backColorText = WeatherHelper.loadPreference("widgetback2", "939524096", context);
		int widgetcolor = Color.WHITE;
		try {
			widgetcolor = Integer.parseInt(backColorText);
		} catch (NumberFormatException nfe) {
			// Invalid value
		}
		remoteViews.setInt(R.id.LinearLayout01, "setBackgroundColor", widgetcolor);
		// add info to image
		int grcolor = Color.WHITE;
		try {
			grcolor = Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1", Color.WHITE + "", context));
		} catch (NumberFormatException nfe) {
			// Invalid value
		}
		boolean chartlocation = sp.getBoolean("chartlocation", true);
		boolean chartlastupdate = sp.getBoolean("chartlastupdate", true);
		boolean chartname = sp.getBoolean("chartname", true);
		boolean chartdays = sp.getBoolean("chartnumberofdays", true);
		// Turning off either the name or the number-of-days setting also turns off both the
		// location and the last-update overlays.
		if ((chartname == false) || (chartdays == false)) {
			chartlastupdate = false;
			chartlocation = false;
		}
		// Locked charts never get the weather overlay.
		if (!locked && (chartlastupdate || chartlocation)) {
			grbitmap = WeatherHelper.drawWeatherOverlay(context, grbitmap, mainapp, grcolor, WeatherHelper.dpToPx(context, (1 * fact)), strings, chartlocation, chartlastupdate);
		}
		boolean updatedbitmap = false;
		if (grbitmap != null) {
			// Up to five tries to hand the bitmap over. Each failure shrinks it to 80%. Below
			// Honeycomb every try first shrinks it to 90%, so 1000x600 is sent as 900x540.
			for (int i = 0; ((i < 5) && (!updatedbitmap)); i++) {
				try {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						grbitmap = WeatherHelper.scaleBitmap(grbitmap, Math.round(grbitmap.getWidth() * 0.9f), Math.round(grbitmap.getHeight() * 0.9f));
					}
					remoteViews.setImageViewBitmap(R.id.chartwidgetimage, grbitmap);
					updatedbitmap = true;
					// bitmap created
				} catch (Exception ex) {
					// decrease size
					grbitmap = WeatherHelper.scaleBitmap(grbitmap, Math.round(grbitmap.getWidth() * 0.8f), Math.round(grbitmap.getHeight() * 0.8f));
				}
			}
		}
		// destroy strings
		if (strings != null) {
			// Releases the language strings once the views are filled.
			strings.clearStrings();
		}
		return;
	}

	public void refreshProgressBar(final Context context, final int wid) {
		// Sends a fresh layout carrying only the spinner state, and only to the widget whose id
		// matches.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.chartwidgetview);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context.getPackageName(), specialwidget.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		String swait = WeatherHelper.loadPreference("widgetwaitbar", "0", context);
		// A nonzero wait value shows the spinner once and is reset to "0" at once. The next call
		// hides it unless the value is set again.
		if (!swait.equals("0")) {
			// show progressbar
			remoteViews.setViewVisibility(R.id.progressbar, View.VISIBLE);
			WeatherHelper.savePreference("widgetwaitbar", "0", context);
		} else {
			// hide progress wait
			remoteViews.setViewVisibility(R.id.progressbar, View.INVISIBLE);
		}
		for (int i = 0; i < appWidgetIds.length; i++) {
			if (appWidgetIds[i] == wid) {
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			}
		}
		return;
	}

	/**
	 * Highlights follow the codes stored in onReceive: type "5" lights imag3 and mode "2" lights
	 * day1. The buttons layout is visible only while the widget's menu flag is "1".
	 */
	public void updateMenuButtons(final Context context, final int wid) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A full update replaces the views the launcher keeps, so the whole widget is sent, with
		// the menu state below on top.
		RemoteViews remoteViews = buildWidgetViews(context, wid);
		String smode = WeatherHelper.loadPreference("widgetgraphmode" + wid, "0", context);
		String stype = WeatherHelper.loadPreference("widgetgraphtype" + wid, "4", context);
		// item selections
		if (stype.equals("0")) {
			remoteViews.setImageViewResource(R.id.imag1, R.drawable.chart1on);
		} else {
			remoteViews.setImageViewResource(R.id.imag1, R.drawable.chart1);
		}
		if (stype.equals("1")) {
			remoteViews.setImageViewResource(R.id.imag2, R.drawable.chart4on);
		} else {
			remoteViews.setImageViewResource(R.id.imag2, R.drawable.chart4);
		}
		if (stype.equals("5")) {
			remoteViews.setImageViewResource(R.id.imag3, R.drawable.chart3on);
		} else {
			remoteViews.setImageViewResource(R.id.imag3, R.drawable.chart3);
		}
		if (stype.equals("2")) {
			remoteViews.setImageViewResource(R.id.imag4, R.drawable.chart2on);
		} else {
			remoteViews.setImageViewResource(R.id.imag4, R.drawable.chart2);
		}
		if (stype.equals("3")) {
			remoteViews.setImageViewResource(R.id.imag5, R.drawable.chart5on);
		} else {
			remoteViews.setImageViewResource(R.id.imag5, R.drawable.chart5);
		}
		if (stype.equals("4")) {
			remoteViews.setImageViewResource(R.id.imag6, R.drawable.chart6on);
		} else {
			remoteViews.setImageViewResource(R.id.imag6, R.drawable.chart6);
		}
		// mode
		if (smode.equals("2")) {
			remoteViews.setImageViewResource(R.id.day1, R.drawable.chartwidget2on);
		} else {
			remoteViews.setImageViewResource(R.id.day1, R.drawable.chartwidget2);
		}
		if (smode.equals("1")) {
			remoteViews.setImageViewResource(R.id.day2, R.drawable.chartwidget3on);
		} else {
			remoteViews.setImageViewResource(R.id.day2, R.drawable.chartwidget3);
		}
		if (smode.equals("0")) {
			remoteViews.setImageViewResource(R.id.day3, R.drawable.chartwidget4on);
		} else {
			remoteViews.setImageViewResource(R.id.day3, R.drawable.chartwidget4);
		}
		// Uses the same unlock test as fillWidgetViews: optional app installed and the purchase
		// check passed.
		if ((WeatherHelper.isOptionalAppInstalled(context)) && (BillingManager.hasAnyPurchase(sp, new int[]{BillingManager.rewardIds[21], 0})))
			remoteViews.setImageViewResource(R.id.button1, R.drawable.chartwidget1);
		else
			remoteViews.setImageViewResource(R.id.button1, R.drawable.chartwidget7);
		remoteViews.setImageViewResource(R.id.button2, R.drawable.chartwidget6);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context.getPackageName(), specialwidget.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// The per-widget flag written by onReceive decides whether the buttons layout is shown or
		// hidden.
		if (WeatherHelper.loadPreference("widgetgraphmenuvisible" + wid, "0", context).equals("1")) {
			remoteViews.setViewVisibility(R.id.buttonslayout, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.buttonslayout, View.INVISIBLE);
		}
		// Only the instance whose id matches gets the update.
		for (int i = 0; i < appWidgetIds.length; i++) {
			if (appWidgetIds[i] == wid) {
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			}
		}
		return;
	}

	/**
	 * Every broadcast carries "widgetid" for onReceive. The widget id is the request code because
	 * extras are not part of intent equality. Without it, two widgets' same-action intents would
	 * share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the stored id.
	 */
	public void bindClickIntents(final Context context, RemoteViews remoteViews, final int wid) {
		PackageManager pManager = context.getPackageManager();
		// touch image
		Intent active3 = new Intent("CHART_WIDGET_CLICK");
		active3.putExtra("widgetid", wid);
		PendingIntent actionPendingIntents3 = PendingIntent.getBroadcast(context, wid, active3, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.LinearLayout01, actionPendingIntents3);
		// type 1 image
		Intent activeT1 = new Intent("CHART_WIDGET_TYPE_1");
		activeT1.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT1 = PendingIntent.getBroadcast(context, wid, activeT1, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag1, actionPendingIntentT1);
		// type 2 image
		Intent activeT2 = new Intent("CHART_WIDGET_TYPE_2");
		activeT2.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT2 = PendingIntent.getBroadcast(context, wid, activeT2, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag2, actionPendingIntentT2);
		// type 3 image
		Intent activeT3 = new Intent("CHART_WIDGET_TYPE_3");
		activeT3.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT3 = PendingIntent.getBroadcast(context, wid, activeT3, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag3, actionPendingIntentT3);
		// type 4 image
		Intent activeT4 = new Intent("CHART_WIDGET_TYPE_4");
		activeT4.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT4 = PendingIntent.getBroadcast(context, wid, activeT4, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag4, actionPendingIntentT4);
		// type 5 image
		Intent activeT5 = new Intent("CHART_WIDGET_TYPE_5");
		activeT5.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT5 = PendingIntent.getBroadcast(context, wid, activeT5, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag5, actionPendingIntentT5);
		// type 6 image
		Intent activeT6 = new Intent("CHART_WIDGET_TYPE_6");
		activeT6.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentT6 = PendingIntent.getBroadcast(context, wid, activeT6, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imag6, actionPendingIntentT6);
		// mode selection
		Intent activeD1 = new Intent("CHART_WIDGET_MODE_1");
		activeD1.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentD1 = PendingIntent.getBroadcast(context, wid, activeD1, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.day1, actionPendingIntentD1);
		Intent activeD2 = new Intent("CHART_WIDGET_MODE_2");
		activeD2.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentD2 = PendingIntent.getBroadcast(context, wid, activeD2, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.day2, actionPendingIntentD2);
		Intent activeD3 = new Intent("CHART_WIDGET_MODE_3");
		activeD3.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentD3 = PendingIntent.getBroadcast(context, wid, activeD3, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.day3, actionPendingIntentD3);
		// button 1
		Intent activeB1 = new Intent(context.getApplicationInfo().packageName + ".CHART_WIDGET_BUTTON_1");
		activeB1.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentB1 = PendingIntent.getBroadcast(context, wid, activeB1, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.button1, actionPendingIntentB1);
		// button 2
		Intent goWeb = new Intent(android.content.Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		goWeb.putExtra("activitycaller", WeatherService.msgForecastReady);
		goWeb.putExtra("widgetid", wid);
		goWeb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			// The explicit component is set only if getActivityInfo finds that activity. Otherwise
			// the intent stays an implicit MAIN/LAUNCHER one.
			ComponentName cn = new ComponentName(context.getApplicationInfo().packageName.toString(), context.getApplicationInfo().packageName.toString() + ".NorriTixActivity");
			pManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
			goWeb.setComponent(cn);
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
		PendingIntent actionPendingIntentB2 = PendingIntent.getActivity(context, wid, goWeb, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.button2, actionPendingIntentB2);
		// button 3
		Intent activeB3 = new Intent("CHART_WIDGET_BUTTON_3");
		activeB3.putExtra("widgetid", wid);
		PendingIntent actionPendingIntentB3 = PendingIntent.getBroadcast(context, wid, activeB3, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.button3, actionPendingIntentB3);
		return;
	}
}
