/*
 * Draws a home screen clock widget with the time, an optional date and day name, the current
 * temperature, the day's high and low, a condition icon and an alert icon. onEnabled, onUpdate and
 * onReceive all end in updateWidget, with one call per widget id. updateWidget reads shared
 * preferences and the location's stored weather values, fills a RemoteViews, attaches clicks
 * through setClickActions and hands the result to AppWidgetManager. Nothing is kept between calls.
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

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;

public class clockwidget extends AppWidgetProvider {

    /**
     * Called when the first instance is placed; it redraws every instance this provider currently
     * has.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), clockwidget.class.getName()));
        for (int i=0; i<appWidgetIds.length; i++) {
           updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i=0; i<appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

   /**
    * Rebuilds one widget from scratch. The layout with a date line is used when either the date or
    * the day name option is on, otherwise the plain clock layout.
    */
   public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
       SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
       RemoteViews views = null;
       Boolean clDate = p.getBoolean("clockwidgetdate", false);
       Boolean clDayname = p.getBoolean("clockwidgetdayname", false);
       if (clDate || clDayname) {
           views = new RemoteViews(context.getPackageName(), R.layout.clockwidgetviewt);
       } else {
           views = new RemoteViews(context.getPackageName(), R.layout.clockwidgetview);
       }
       // registerWidget returns the location index that prefixes this widget's weather keys; for
       // index 2, the current temperature is read from 2tempACT.
       int widgetLocationIndex = WeatherHelper.registerWidget(appWidgetId, WeatherService.msgLocationUpdate, context);

       // Each colour keeps its default when the stored text does not parse as an integer.
       Integer widgetTextColor = -1;
       Integer widgetHighColor = -1;
       Integer widgetLowColor = -5592406;
       try {
           widgetTextColor = Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1", "-1", context));
       } catch (NumberFormatException nfe) { }

       try {
           widgetHighColor = Integer.parseInt(WeatherHelper.loadPreference("whightempcolor", "-1", context));
       } catch (NumberFormatException nfe) { }

       try {
           widgetLowColor = Integer.parseInt(WeatherHelper.loadPreference("wlowtempcolor", "-5592406", context));
       } catch (NumberFormatException nfe) { }

       String acCondition = WeatherHelper.loadPreference(widgetLocationIndex + "actcondition", "---", context);
       String acTemp = WeatherHelper.loadPreference(widgetLocationIndex + "tempACT", "-", context);
       String tempHigh = null;
       String tempLow = null;

       // The variable names do not match their contents. With the default High/Low order, tempHigh
       // holds tempL and tempLow holds tempH, so forecastedtempHigh shows the high in the high
       // colour. With Low/High, both values and colours swap, so forecastedtempHigh shows the low
       // in the low colour.
       String tempFormat = WeatherHelper.loadPreference("displaytemporder", "High/Low", context);
       if (tempFormat.equals("Low/High"))	{
           tempHigh = WeatherHelper.loadPreference(widgetLocationIndex + "tempH", "-", context);
           tempLow = WeatherHelper.loadPreference(widgetLocationIndex + "tempL", "-", context);

           Integer colorHelper = widgetHighColor;
           widgetHighColor = widgetLowColor;
           widgetLowColor = colorHelper;

       } else	{
           tempHigh = WeatherHelper.loadPreference(widgetLocationIndex + "tempL", "-", context);
           tempLow = WeatherHelper.loadPreference(widgetLocationIndex + "tempH", "-", context);
       }

       String tempMeasure = WeatherHelper.loadPreference("tempFormat", "°C", context);
       Boolean celsius = true;

       // Any unit text other than exactly °C converts all three values to Fahrenheit.
       if (!tempMeasure.equals("°C"))	celsius = false;

       if (!celsius)	{
           acTemp = WeatherHelper.celsiusToFahrenheitString(acTemp);
           tempHigh = WeatherHelper.celsiusToFahrenheitString(tempHigh);
           tempLow = WeatherHelper.celsiusToFahrenheitString(tempLow);
       }

       // Everything from the degree sign on is cut, so 21°C becomes 21; the sign is added back
       // when the text is set.
       int degreePos = acTemp.indexOf("°");
       if (degreePos != -1) {
           acTemp = acTemp.substring(0, degreePos);
       }
       degreePos = tempHigh.indexOf("°");
       if (degreePos != -1) {
           tempHigh = tempHigh.substring(0, degreePos);
       }
       degreePos = tempLow.indexOf("°");
       if (degreePos != -1) {
           tempLow = tempLow.substring(0, degreePos);
       }
       // A value of exactly -146 is shown as the same dash that is the default for a missing key.
       String defaultString = "-";
       if (acTemp.equals("-146")) {
           acTemp = defaultString;
       }
       if (tempHigh.equals("-146")) {
           tempHigh = defaultString;
       }
       if (tempLow.equals("-146")) {
           tempLow = defaultString;
       }

       views.setTextViewText(R.id.aktualnatemp, " " + acTemp + "° ");
       views.setTextColor(R.id.aktualnatemp, widgetTextColor);

       views.setTextViewText(R.id.forecastedtempHigh, tempLow + "°");
       views.setTextColor(R.id.forecastedtempHigh, widgetHighColor);

       views.setTextViewText(R.id.forecastedtempLow, tempHigh + "°");
       views.setTextColor(R.id.forecastedtempLow, widgetLowColor);

       views.setTextColor(R.id.delimiter2, widgetLowColor);

       views.setImageViewBitmap(R.id.aktualnywea, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(acCondition, true, context, false, widgetLocationIndex)));

       Boolean alerticonon = false;
       Boolean widgAlerts = p.getBoolean("weatheralerts", true);
       // The alert icon shows only when all three hold: alerts are on (the default), the location
       // is index 1 or other locations are allowed, and the stored count parses above 0. A
       // non-numeric count counts as 0.
       if (widgAlerts)	{
           Boolean displayForOther = !(p.getBoolean("alertsnotifmylocation", false));
           if (displayForOther || widgetLocationIndex==1) {
               String alertsCounter = WeatherHelper.loadPreference(widgetLocationIndex + "alerts", "0", context);
               Integer alertsTotal = 0;
               try {
                   alertsTotal = Integer.parseInt(alertsCounter);
               } catch (NumberFormatException nfe) {	}
               if (alertsTotal > 0)	alerticonon = true;
           }
       }

       if (alerticonon)	views.setImageViewResource(R.id.alerticon, R.drawable.alert);
           else
       views.setImageViewResource(R.id.alerticon, R.drawable.w_on0);

       String timeformat = WeatherHelper.loadPreference("timeFormat", "hh:mm", context);
       String dateformat = WeatherHelper.loadPreference("dateFormat", "DD.MM.YYYY", context);
       Boolean ampmFormat = p.getBoolean("ampmFormat", false);
       Date today = null;
       // With widgettimemylocation on, the time is taken in the zone built from GMT plus
       // TimeZoneHelper's offset for this location, instead of the device's zone.
       if(p.getBoolean("widgettimemylocation", false)){
           today = WeatherHelper.getTimeInZone("GMT" + TimeZoneHelper.formatOffset(context, widgetLocationIndex));
       }else {
           today = new Date();
       }
       // The stored pattern uses upper-case D and Y, which are turned into DateFormat's d and y,
       // so DD.MM.YYYY becomes dd.MM.yyyy.
       dateformat = dateformat.replace("Y", "y").replace("D", "d");
       Integer m = 0;
       try{
           // m is the month number of the shown date, and it stays 0 if it does not parse.
           m = Integer.parseInt(DateFormat.format("M", today).toString());
       }catch(NumberFormatException nfe){ }

       // March is replaced before Mar, since replacing Mar first would leave XXXch. When m is
       // known, the month words become XXXX or XXX placeholders that later take names from
       // LanguageStrings; otherwise they become DateFormat's own MMMM or MMM.
       if (m > 0) {
           dateformat = dateformat.replace("March", "XXXX").replace("Mar", "XXX");
       }
       else {
           dateformat = dateformat.replace("March", "MMMM").replace("Mar", "MMM");
       }

       // With the day name shown, long month forms are shortened: MMMM to MMM and XXXX to XXX.
       if (clDayname) dateformat = dateformat.replace("MMMM", "MMM").replace("XXXX", "XXX");

       // The am/pm marker loses its dots and is upper-cased, so p.m. becomes PM.
       String ap = DateFormat.format("a", today).toString();
       ap = ap.replace(".", "");
       ap = ap.toUpperCase();
       Integer hour = Integer.parseInt(DateFormat.format("kk", today).toString());
       String hourStr;
       // When ampmFormat is true, the hour is used as kk gives it and the am/pm view is emptied;
       // otherwise it is folded into 1 to 12 and the marker is shown. The digits go straight into
       // the pattern, zero-padded only for hh. At 15:07 with ampmFormat false, hh:mm becomes 03:mm
       // and then 03:07.
       if (ampmFormat)	{
           hourStr = hour.toString();
           if (timeformat.indexOf("hh") != -1) {
               if (hour < 10) hourStr = "0" + hourStr;
           }
           // hh is replaced before h, because replacing h first would write the hour twice for hh;
           // h:mm at hour 9 becomes 9:mm.
           timeformat = timeformat.replace("hh", hourStr).replace("h", hourStr);
           views.setTextViewText(R.id.timeampm, "");
       }
       else {
           if (hour > 12) {
               hour = hour - 12;
           }
           // In 12-hour mode, an hour of 0 is shown as 12.
           if (hour == 0)	hour = 12;
           hourStr = hour.toString();
           if (timeformat.indexOf("hh") != -1) {
               if (hour < 10) hourStr = "0" + hourStr;
           }
           timeformat = timeformat.replace("hh", hourStr).replace("h", hourStr);
           views.setTextViewText(R.id.timeampm, ap);
       }
       String curTime = (String) DateFormat.format(timeformat, today);
       if (ampmFormat)	{
           views.setTextViewText(R.id.currenttime, "" + curTime);
       }
       else {
           views.setTextViewText(R.id.currenttime, curTime);
       }
       LanguageStrings lStrings = new LanguageStrings(context);
       if (clDate || clDayname) {
           String datumString = "";
           String dayNameString = "";
           String dateString = "";
           if (clDate) {
               if (clDayname) {
                   dateformat = dateformat.replace("MMMM", "MMM").replace("XXXX", "XXX");
               }
               // The month placeholders are filled after formatting: the long name when the
               // pattern still holds XXXX, the short name otherwise.
               dateString = (String) DateFormat.format(dateformat, today);
               if (m > 0) {
                   if (dateformat.contains("XXXX")) {
                       String mln = WeatherHelper.getMonthName(m, true, lStrings);
                       dateString = dateString.replace("XXXX", mln);
                   } else {
                       String mln = WeatherHelper.getMonthName(m, false, lStrings);
                       dateString = dateString.replace("XXX", mln);
                   }
               }
               datumString = ", ";
           }
           // The day of week of the shown date (1 is Sunday).
           Calendar calendar = Calendar.getInstance();
           calendar.setTime(today);
           int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
           // Only the exact value Long selects long day names; any other value gives short ones.
           if (WeatherHelper.loadPreference("daynameFormat", "Long", context).equals("Long")) {
               dayNameString = WeatherHelper.getDayName(dayOfWeek, true, lStrings);
           } else {
               dayNameString = WeatherHelper.getDayName(dayOfWeek, false, lStrings);
           }
           // With both options on, the line reads day name, comma, then date. With the date alone,
           // the date replaces the separator. With the day name alone, the empty strings leave
           // just the day name.
           if (clDayname) datumString = dayNameString + datumString + dateString;
           else
               datumString = dateString;

           views.setTextViewText(R.id.datum, datumString);
           views.setTextColor(R.id.datum, widgetTextColor);
           if (lStrings != null)	lStrings.clearStrings();
       }

       views.setTextColor(R.id.currenttime, widgetTextColor);
       views.setTextColor(R.id.timeampm, widgetTextColor);

       // The background colour falls back to -1 when the stored value does not parse.
       String wColor = WeatherHelper.loadPreference("widgetback2", "939524096", context);
       Integer wColorInt = -1;
       try {
           wColorInt = Integer.parseInt(wColor);
       } catch (NumberFormatException nfe) {
       }
       views.setInt(R.id.LinearLayout01, "setBackgroundColor", wColorInt);
       setClickActions(context, views, appWidgetId);
       appWidgetManager.updateAppWidget(appWidgetId, views);
   }


    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onUpdate, onDeleted and the others
        // before the handling below.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        Bundle extras = intent.getExtras();
        int appWidgetId = 0;

        // The widget id is looked up under four extra keys in turn, and the first non-zero value
        // wins; 0 means no id was sent.
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (appWidgetId==0) {
                appWidgetId = extras.getInt("widgetid", 0);
            }
            if (appWidgetId==0) {
                appWidgetId = intent.getIntExtra("widgetId", 0);
            }
            if (appWidgetId==0) {
                appWidgetId = intent.getIntExtra("appWidgetId", 0);
            }
        }

        // A delete with an id clears that widget's settings before onDeleted; a delete without an
        // id does nothing here. Any other action updates the given widget, or every instance when
        // no id came. An update broadcast carrying only an id array therefore also reaches the
        // update-all branch after super has handled it.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            if (appWidgetId != 0) {
                WeatherHelper.clearWidgetSettings(appWidgetId, context);
                onDeleted(context, new int[]{appWidgetId});
            }
            } else
        if (appWidgetId != 0) {
            updateWidget(context, appWidgetManager, appWidgetId);
        } else {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), clockwidget.class.getName()));
            for (int i = 0; i < appWidgetIds.length; i++) {
                Integer widgetId = appWidgetIds[i];
                if (widgetId != 0) {
                    updateWidget(context, appWidgetManager, widgetId);
                }
            }
        }
    }

    /**
     * The weather icon opens NorriTixActivity when it resolves; otherwise it uses a launcher
     * intent with no component. All widgets share one request code, and FLAG_UPDATE_CURRENT
     * refreshes the extras of the matching PendingIntent.
     */
    public void setClickActions(Context cx, RemoteViews views, int wgId)	{
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cx);
        Boolean clDate = p.getBoolean("clockwidgetdate", false);
        Boolean clDayname = p.getBoolean("clockwidgetdayname", false);
        Intent launchIntent = null;

        PackageManager manager = cx.getPackageManager();
        launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.putExtra("activitycaller", WeatherService.msgLocationUpdate);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            ComponentName componentName = new ComponentName(cx.getApplicationInfo().packageName.toString(), cx.getApplicationInfo().packageName.toString() + ".NorriTixActivity");
            manager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            launchIntent.setComponent(componentName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        views.setOnClickPendingIntent(R.id.aktualnywea, PendingIntent.getActivity(cx, WeatherService.msgLocationUpdate, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The clock area gets a click action only when onclockclick holds an intent URI that
        // parses and onclockclickautomatic is 1; otherwise this call sets none for it.
        String clIntent = WeatherHelper.loadPreference("onclockclick", "", cx);
        Intent i = null;
        String autoStartClickSetting = WeatherHelper.loadPreference("onclockclickautomatic", "0", cx);
        if (!clIntent.equals("")) {
            i = new Intent();
            i.putExtra("activitycaller", WeatherService.msgLocationUpdate);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // The pending intent uses whatever parseUri rebuilds from the stored text, which
                // replaces the intent set up just above.
                i = Intent.parseUri(clIntent, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                i = null;
            }
            if (autoStartClickSetting.equals("1") && i != null) {
                views.setOnClickPendingIntent(R.id.linearLayout4, PendingIntent.getActivity(cx, WeatherService.msgLocationUpdate, i, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

}
