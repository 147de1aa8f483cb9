/*
 * Renders the large home-screen weather widget from preferences stored per location slot. It shows
 * the town and region, the current temperature, the condition icon and translated text, an alert
 * icon, an optional date and day-name line, and a background colour. updateWidget is the single
 * render path. onEnabled, onUpdate and onReceive all lead to it, and onReceive also clears the
 * settings of deleted widgets. WeatherHelper.registerWidget maps the widget id to a slot number,
 * which prefixes each per-location key, for example "1tempACT".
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class largeweatherwidget extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
				largeweatherwidget.class.getName()));
		for (int i0 = 0; i0 < appWidgetIds.length; i0++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i0]);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int i0 = 0; i0 < appWidgetIds.length; i0++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i0]);
		}
	}

	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.largewidgetview);
		// The default -1 is passed as text, so a missing preference parses back to -1, and
		// unparseable text also gives -1.
		int wcolor = -1;
		try {
			wcolor = Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1", ""+wcolor, context));
		} catch (NumberFormatException e2) {
			wcolor = -1;
		}
		int startid = WeatherHelper.registerWidget(widgetId, WeatherService.callerId, context);
		String acond = WeatherHelper.loadPreference(startid+"actcondition", "---", context);
		String atemp = WeatherHelper.loadPreference(startid+"tempACT", "-", context);
		String mesto = WeatherHelper.loadPreference(startid+"townname", "---", context);
		String mesto2 = "";
		// Example: "Oslo, Norway" becomes mesto "Oslo" and mesto2 "Norway". Without ", " in the
		// name, mesto2 stays empty.
		int dindex = mesto.indexOf(", ");
		if (dindex != -1) {
			mesto2 = mesto.substring(dindex + 2);
			mesto = mesto.substring(0, dindex);
		}
		// Any tempFormat other than exactly "°C" triggers conversion.
		if (!WeatherHelper.loadPreference("tempFormat", "°C", context).equals("°C")) {
			atemp = WeatherHelper.celsiusToFahrenheitString(atemp);
		}
		// Everything from the degree sign on is cut, because "°" is appended when the text is set.
		// For example, "21°C" is shown as "21°".
		int tpos = atemp.indexOf("°");
		if (tpos != -1) {
			atemp = atemp.substring(0, tpos);
		}
		if (atemp.equals("-146")) {
			atemp = "-";
		}
		remoteViews.setTextViewText(R.id.mesto, mesto);
		remoteViews.setTextColor(R.id.mesto, wcolor);
		remoteViews.setTextViewText(R.id.mesto2, mesto2);
		remoteViews.setTextColor(R.id.mesto2, wcolor);
		remoteViews.setTextViewText(R.id.acttemperature, atemp+"°");
		remoteViews.setImageViewBitmap(R.id.imagecondR, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(acond, true, context, false, startid)));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Boolean alertsz = false;
		// Alerts count as enabled when the preference was never set.
		if (sp.getBoolean("weatheralerts", true)) {
			Boolean almyl = sp.getBoolean("alertsnotifmylocation", false);
			// with "alerts for my location only" set, only location 1 shows the alert icon
			if (!almyl || ((almyl) && (startid == 1))) {
				int numal = 0;
				// A stored alert count that is not a number is treated as zero, so no alert icon
				// is shown.
				String rt = WeatherHelper.loadPreference(startid+"alerts", "0", context);
				try {
					numal = Integer.parseInt(rt);
				} catch (NumberFormatException e) {
					numal = 0;
				}
				if (numal > 0) {
					alertsz = true;
				}
			}
		}
		if (alertsz) {
			remoteViews.setImageViewResource(R.id.alerticon, R.drawable.alert);
		} else {
			remoteViews.setImageViewResource(R.id.alerticon, R.drawable.w_on0);
		}
		String cond = acond;
		// The icon was already drawn from the unmodified condition, so the night-time "Sunny" →
		// "Clear" swap only changes the text.
		Boolean noc = WeatherHelper.isNight(context, startid);
		if (noc) {
			cond = cond.replace("Sunny", "Clear");
		}
		LanguageStrings ls = new LanguageStrings(context);
		remoteViews.setTextViewText(R.id.condwidget, WeatherHelper.translateText(ls, cond));
		remoteViews.setTextColor(R.id.condwidget, wcolor);
		Boolean zobrdatum = sp.getBoolean("clockwidgetdate", false);
		Boolean zobrdayname = sp.getBoolean("clockwidgetdayname", false);
		String datum = "";
		// The date line is built only when the date or the day name is enabled; otherwise the view
		// gets a single space.
		if (zobrdatum || zobrdayname) {
			datum = WeatherHelper.loadPreference("dateFormat", "DD.MM.YYYY", context);
			Date d = null;
			// The location's own time zone is used as "GMT" plus its formatted offset; otherwise
			// the device clock's current time is used.
			if (sp.getBoolean("widgettimemylocation", false)) {
				String tz = "GMT" + TimeZoneHelper.formatOffset(context, startid);
				d = WeatherHelper.getTimeInZone(tz);
			} else {
				d = new Date();
			}
			// Upper-case Y and D are lowered to the DateFormat letters, while M stays upper-case
			// because it means month. For example, "DD.MM.YYYY" becomes "dd.MM.yyyy".
			datum = datum.replace("Y", "y").replace("D", "d");
			int month = 0;
			try {
				// The month is 1–12. If parsing fails it is 0, and the format keeps MMMM/MMM so
				// DateFormat spells the month itself.
				month = Integer.parseInt(DateFormat.format("M", d).toString());
			} catch (NumberFormatException e1) {
				month = 0;
			}
			// month names are put in as translated text through the XXXX / XXX placeholders
			if (month > 0) {
				// "March" is replaced before "Mar"; in the other order, "Mar" would consume the
				// start of "March" and leave "ch".
				datum = datum.replace("March", "XXXX");
				datum = datum.replace("Mar", "XXX");
			} else {
				datum = datum.replace("March", "MMMM");
				datum = datum.replace("Mar", "MMM");
			}
			String msg = "";
			if (zobrdatum) {
				// When the day name is also shown, a long month name is shortened and ", " becomes
				// the separator.
				if (zobrdayname) {
					datum = datum.replace("MMMM", "MMM");
					datum = datum.replace("XXXX", "XXX");
					msg = ", ";
				}
				datum = (String) DateFormat.format(datum, d);
				if (month > 0) {
					// XXXX is checked first because "XXX" also matches inside "XXXX".
					if (datum.contains("XXXX")) {
						datum = datum.replace("XXXX", WeatherHelper.getMonthName(month, true, ls));
					} else {
						datum = datum.replace("XXX", WeatherHelper.getMonthName(month, false, ls));
					}
				}
			} else {
				// With only the day name enabled, the date part is empty, and msg is also empty,
				// so the line is just the day name.
				datum = "";
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			// Calendar numbers the days 1 (Sunday) to 7 (Saturday); this value picks the
			// translated name.
			int dow = calendar.get(Calendar.DAY_OF_WEEK);
			String dayofweek = "";
			String dowf = WeatherHelper.loadPreference("daynameFormat", "Long", context);
			// Any daynameFormat other than "Long" gives the short day name.
			if (dowf.equals("Long")) {
				dayofweek = WeatherHelper.getDayName(dow, true, ls);
			} else {
				dayofweek = WeatherHelper.getDayName(dow, false, ls);
			}
			// Example: "Monday" + ", " + "5 Mar" gives "Monday, 5 Mar".
			if (zobrdayname) {
				datum = dayofweek + msg + datum;
			}
			remoteViews.setTextViewText(R.id.datum, datum);
			remoteViews.setTextColor(R.id.datum, wcolor);
		} else {
			remoteViews.setTextViewText(R.id.datum, " ");
		}
		// A background value that cannot be parsed falls back to -1.
		String bckgs = WeatherHelper.loadPreference("widgetback2", "939524096", context);
		int bckg = -1;
		try {
			bckg = Integer.parseInt(bckgs);
		} catch (NumberFormatException e3) {
			bckg = -1;
		}
		remoteViews.setInt(R.id.LinearLayout01, "setBackgroundColor", bckg);
		// The tap intent is attached before updateAppWidget, so it is pushed in the same update as
		// the content.
		addLaunchIntent(context, remoteViews, widgetId);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		if (ls != null) {
			ls.clearStrings(); ls = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int wid = 0;
		// The widget id is taken from four extras in turn, and the first non-zero one wins; with
		// no extras at all, it stays 0.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			wid = bundle.getInt("appWidgetId", 0);
			if (wid == 0) {
				wid = bundle.getInt("widgetid", 0);
			}
			if (wid == 0) {
				wid = intent.getIntExtra("widgetId", 0);
			}
			if (wid == 0) {
				wid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			}
		}
		// A delete event with a known id clears that widget's stored settings before onDeleted
		// runs.
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			if (wid != 0) {
				WeatherHelper.clearWidgetSettings(wid, context);
				onDeleted(context, new int[] {wid});
			}
		} else {
			if (wid != 0) {
				updateWidget(context, appWidgetManager, wid);
			} else {
				// With no id in the intent, every instance of this provider is redrawn, skipping
				// zero ids.
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
						largeweatherwidget.class.getName()));
				for (int i0 = 0; i0 < appWidgetIds.length; i0++) {
					if (appWidgetIds[i0] != 0) {
						updateWidget(context, appWidgetManager, appWidgetIds[i0]);
					}
				}
			}
		}
	}

	/**
	 * A tap opens NorriTixActivity if it exists in this package. If the lookup fails, the
	 * intent stays a plain MAIN/LAUNCHER intent with no component.
	 */
	public void addLaunchIntent(Context context, RemoteViews remoteViews, int widgetId) {
		final PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent = intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.putExtra("activitycaller", WeatherService.callerId);
		// SINGLE_TOP with CLEAR_TOP brings an existing activity instance to the front instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String lclass = context.getApplicationInfo().packageName.toString() + ".NorriTixActivity";
		try {
			ComponentName cn = new ComponentName(context.getApplicationInfo().packageName.toString(), lclass);
			pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
			intent.setComponent(cn);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Every widget uses the same request code and an equal intent, so they share one
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras on each update.
		remoteViews.setOnClickPendingIntent(R.id.largewidget, PendingIntent.getActivity(context, WeatherService.requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT));
	}

}
