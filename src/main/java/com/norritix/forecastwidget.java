/*
 * Home-screen widget provider that shows a five-day forecast row for one location, with a
 * condition icon, a short weekday name and a high/low pair for each day. All entry points lead to
 * updateWidget. It reads "<location>tempH<n>", "<location>tempL<n>" and "<location>cond<n>" for n
 * = 1 to 5 from stored preferences and labels the days starting tomorrow. It pushes one
 * RemoteViews after setLaunchIntents has bound the tap target. onReceive also clears stored
 * settings when an instance is deleted.
 */
package com.norritix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

public class forecastwidget extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);

        super.onEnabled(context);

        // Renders every forecast widget that is already placed, not only a newly added one.
        int[] appWidgetIds = appWidgetManager
                .getAppWidgetIds(new ComponentName(context.getPackageName(),
                        forecastwidget.class.getName()));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager,
                         int[] appWidgetIds) {

        super.onUpdate(context, manager, appWidgetIds);

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, manager, appWidgetId);
        }
    }

    /**
     * Rebuilds the whole view for one widget id from preferences on each call; nothing is cached
     * between calls.
     */
    public void updateWidget(Context context, AppWidgetManager manager,
                             int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widgetforecastview);

        // The location number prefixes every per-day key, e.g. location 2, day 3 reads "2tempH3".
        // This provider registers with msgWeatherDone, where the clock widget passes
        // msgNotifyUpdate.
        int actlocation = WeatherHelper.registerWidget(appWidgetId,
                WeatherService.msgWeatherDone, context);

        // These colors read the same preference keys as the clock widget, with the same fallbacks
        // on parse failure.
        int wfontcolor = 0xFFFFFFFF; // white, -1
        int hightempcolor = 0xFFFFFFFF; // white, -1
        int lowtempcolor = 0xFFAAAAAA;

        String wfontstring = WeatherHelper.loadPreference("wfontcolor1", "-1",
                context);
        try {
            wfontcolor = Integer.parseInt(wfontstring);
        } catch (NumberFormatException e) {
            // set default value
            wfontcolor = 0xFFFFFFFF; // white, -1
        }
        String highstring = WeatherHelper.loadPreference("whightempcolor",
                "-1", context);
        try {
            hightempcolor = Integer.parseInt(highstring);
        } catch (NumberFormatException e) {
            // set default value
            hightempcolor = 0xFFFFFFFF; // white, -1
        }
        String lowstring = WeatherHelper.loadPreference("wlowtempcolor",
                "-5592406", context);
        try {
            lowtempcolor = Integer.parseInt(lowstring);
        } catch (NumberFormatException e) {
            // set default value
            lowtempcolor = 0xFFAAAAAA; // light grey, -5592406
        }
        // Set the text
        String[] hightemp = new String[50];
        String[] lowtemp = new String[50];
        String[] allcond = new String[50];

        String temporder = WeatherHelper.loadPreference("displaytemporder",
                "High/Low", context);
        for (int ii = 1; ii <= 5; ii++) {
            // With "Low/High" the high slots receive the stored lows and the low slots the stored
            // highs.
            if (!temporder.equals("Low/High")) {
                hightemp[ii] = WeatherHelper.loadPreference(actlocation
                        + "tempH" + ii, "-", context);
                lowtemp[ii] = WeatherHelper.loadPreference(actlocation
                        + "tempL" + ii, "-", context);
            } else {
                // reverse temperature color if display temperature order is
                // changed
                int colortemp = hightempcolor;
                hightempcolor = lowtempcolor;
                lowtempcolor = colortemp;
                hightemp[ii] = WeatherHelper.loadPreference(actlocation
                        + "tempL" + ii, "-", context);
                lowtemp[ii] = WeatherHelper.loadPreference(actlocation
                        + "tempH" + ii, "-", context);
            }
            // A missing condition defaults to "-" before it is passed to getWeatherIcon.
            allcond[ii] = WeatherHelper.loadPreference(actlocation
                    + "cond" + ii, "-", context);
        }
        String temp_unit = WeatherHelper.loadPreference("tempFormat", "°C", context);
        // Only highs and lows are converted, and only when the unit setting is not exactly "°C".
        if (!temp_unit.equals("°C")) {
            for (int ii = 1; ii <= 5; ii++) {
                hightemp[ii] = WeatherHelper.celsiusToFahrenheitString(hightemp[ii]);
                lowtemp[ii] = WeatherHelper.celsiusToFahrenheitString(lowtemp[ii]);
            }
        }
        // "-146" becomes the "-" placeholder. The check runs after any conversion.
        for (int ii = 1; ii <= 5; ii++) {
            if (hightemp[ii].equals("-146"))
                hightemp[ii] = "-";
            if (lowtemp[ii].equals("-146"))
                lowtemp[ii] = "-";
        }

        // The day icons pass false as the second getWeatherIcon argument, where the clock widget
        // passes true for its single current icon.
        views.setImageViewBitmap(
                R.id.wimag1, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(
                        allcond[1], false,
                        context, false, actlocation)));
        views.setImageViewBitmap(
                R.id.wimag2, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(
                        allcond[2], false,
                        context, false, actlocation)));
        views.setImageViewBitmap(
                R.id.wimag3, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(
                        allcond[3], false,
                        context, false, actlocation)));
        views.setImageViewBitmap(
                R.id.wimag4, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(
                        allcond[4], false,
                        context, false, actlocation)));
        views.setImageViewBitmap(
                R.id.wimag5, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(
                        allcond[5], false,
                        context, false, actlocation)));

        // Starts from now and steps one day before each read, so slot 1 is tomorrow and slot 5 is
        // five days ahead. Calendar wraps the week: from a Friday the slots get 7,1,2,3,4, i.e.
        // Saturday to Wednesday.
        String[] weekday = new String[50];
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        int dayweek = c.get(Calendar.DAY_OF_WEEK);
        weekday[1] = String.valueOf(dayweek);

        c.add(Calendar.DATE, 1);
        dayweek = c.get(Calendar.DAY_OF_WEEK);
        weekday[2] = String.valueOf(dayweek);

        c.add(Calendar.DATE, 1);
        dayweek = c.get(Calendar.DAY_OF_WEEK);
        weekday[3] = String.valueOf(dayweek);

        c.add(Calendar.DATE, 1);
        dayweek = c.get(Calendar.DAY_OF_WEEK);
        weekday[4] = String.valueOf(dayweek);

        c.add(Calendar.DATE, 1);
        dayweek = c.get(Calendar.DAY_OF_WEEK);
        weekday[5] = String.valueOf(dayweek);

        LanguageStrings lanCon = new LanguageStrings(context);
        // Day numbers go through strings and back, then getDayName with false gives the short
        // localized name.
        views.setTextViewText(R.id.wday1,
                WeatherHelper.getDayName(Integer.parseInt(weekday[1]),
                        false, lanCon));
        views.setTextColor(R.id.wday1, wfontcolor);

        views.setTextViewText(R.id.wday2,
                WeatherHelper.getDayName(Integer.parseInt(weekday[2]),
                        false, lanCon));
        views.setTextColor(R.id.wday2, wfontcolor);

        views.setTextViewText(R.id.wday3,
                WeatherHelper.getDayName(Integer.parseInt(weekday[3]),
                        false, lanCon));
        views.setTextColor(R.id.wday3, wfontcolor);

        views.setTextViewText(R.id.wday4,
                WeatherHelper.getDayName(Integer.parseInt(weekday[4]),
                        false, lanCon));
        views.setTextColor(R.id.wday4, wfontcolor);

        views.setTextViewText(R.id.wday5,
                WeatherHelper.getDayName(Integer.parseInt(weekday[5]),
                        false, lanCon));
        views.setTextColor(R.id.wday5, wfontcolor);

        // Each day uses two text views: the high such as "24°" in hightempcolor and the low such
        // as "/15°" in lowtempcolor. They pair as wtemp1/wtemp2 for day 1 up to wtemp9/wtemp10 for
        // day 5.
        views.setTextViewText(R.id.wtemp1, hightemp[1] + "°");
        views.setTextColor(R.id.wtemp1, hightempcolor);
        views.setTextViewText(R.id.wtemp2, "/" + lowtemp[1] + "°");
        views.setTextColor(R.id.wtemp2, lowtempcolor);

        views.setTextViewText(R.id.wtemp3, hightemp[2] + "°");
        views.setTextColor(R.id.wtemp3, hightempcolor);
        views.setTextViewText(R.id.wtemp4, "/" + lowtemp[2] + "°");
        views.setTextColor(R.id.wtemp4, lowtempcolor);

        views.setTextViewText(R.id.wtemp5, hightemp[3] + "°");
        views.setTextColor(R.id.wtemp5, hightempcolor);
        views.setTextViewText(R.id.wtemp6, "/" + lowtemp[3] + "°");
        views.setTextColor(R.id.wtemp6, lowtempcolor);

        views.setTextViewText(R.id.wtemp7, hightemp[4] + "°");
        views.setTextColor(R.id.wtemp7, hightempcolor);
        views.setTextViewText(R.id.wtemp8, "/" + lowtemp[4] + "°");
        views.setTextColor(R.id.wtemp8, lowtempcolor);

        views.setTextViewText(R.id.wtemp9, hightemp[5] + "°");
        views.setTextColor(R.id.wtemp9, hightempcolor);
        views.setTextViewText(R.id.wtemp10, "/" + lowtemp[5] + "°");
        views.setTextColor(R.id.wtemp10, lowtempcolor);

        // Uses the same widgetback2 key and parsing as the clock widget; white is used only when
        // parsing fails.
        int widgetback2 = 0xFFFFFFFF; // white, -1
        String stringbwidgetback2 = WeatherHelper
                .loadPreference("widgetback2", "939524096", context);
        try {
            widgetback2 = Integer
                    .parseInt(stringbwidgetback2);
        } catch (NumberFormatException e) {
            // set default value
            widgetback2 = 0xFFFFFFFF; // white, -1
        }
        // This same root view also becomes the tap target in setLaunchIntents.
        views.setInt(R.id.wLinearLayout01, "setBackgroundColor", widgetback2);

        // Update the widget
        setLaunchIntents(context, views, appWidgetId);
        // updateAppWidget replaces all previous view state of this instance.
        manager.updateAppWidget(appWidgetId, views);

        // The language strings are released only after every day name has been placed into views.
        if (lanCon != null) {
            lanCon.clearStrings();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard callbacks first, and the branches below then act
        // on the same broadcast as well.
        super.onReceive(context, intent);
        AppWidgetManager am = AppWidgetManager.getInstance(context);

        Bundle extras = intent.getExtras();

        int awi = 0;

        // The widget id comes from the first of four keys that holds a non-zero value; 0 means no
        // id was given.
        if (extras != null) {
            awi = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (awi == 0) {
                awi = extras.getInt("widgetid", 0);
            }
            if (awi == 0) {
                awi = intent.getIntExtra("widgetId", 0);
            }
            if (awi == 0) {
                awi = intent.getIntExtra("appWidgetId", 0);
            }
        }

        // Deletion clears the stored settings of that instance, then calls onDeleted for it alone.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            if (awi != AppWidgetManager.INVALID_APPWIDGET_ID) {
                WeatherHelper.clearWidgetSettings(awi, context);
                int[] widgetId = { awi };
                this.onDeleted(context, widgetId);
            }
        } else {
            // Without a named id every placed forecast widget is refreshed, and invalid ids in the
            // list are skipped.
            if (awi != AppWidgetManager.INVALID_APPWIDGET_ID) {
                updateWidget(context, am, awi);
            } else {
                // Get all ids
                ComponentName thisWidget = new ComponentName(
                        context.getPackageName(), forecastwidget.class.getName());
                int[] appWidgetIds = am.getAppWidgetIds(thisWidget);

                for (int i = 0; i < appWidgetIds.length; i++) {
                    if (appWidgetIds[i] != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        updateWidget(context, am, appWidgetIds[i]);
                    }
                }
            }
        }
    }

    /**
     * The whole widget opens NorriTixActivity when present, otherwise the implicit launcher
     * intent.
     */
    public void setLaunchIntents(Context context, RemoteViews rv, int appWidgetId) {
        PackageManager pm = context.getPackageManager();
        Intent weatherIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        weatherIntent.putExtra("activitycaller",
                WeatherService.msgWeatherDone);

        weatherIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // getActivityInfo throws when NorriTixActivity is missing, which skips setComponent and
        // keeps the launcher intent implicit.
        try {
            ComponentName componentName = new ComponentName(context.getApplicationInfo().packageName.toString(), context.getApplicationInfo().packageName.toString() + ".NorriTixActivity");
            pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            weatherIntent.setComponent(componentName);
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        // With a fixed request code and FLAG_UPDATE_CURRENT, equal intents from all forecast
        // instances share one PendingIntent, and the newest extras replace older ones.
        PendingIntent weatherPendIntent = PendingIntent.getActivity(context,
                WeatherService.msgWeatherDone, weatherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The whole root layout is the only tap target this provider binds.
        rv.setOnClickPendingIntent(R.id.wLinearLayout01, weatherPendIntent);

    }
}
