/*
 * Home-screen widget provider that renders a flip-style clock together with the current weather of
 * one location. onEnabled, onUpdate and onReceive all lead to updateWidget. That method reads
 * colors, temperatures, town, condition and alert count from stored preferences keyed by the
 * location number that WeatherHelper.registerWidget returns. It then formats time and date, picks
 * a digit image for each of four clock positions and pushes a single RemoteViews. setLaunchIntents
 * runs just before that push, so the tap targets travel in the same update.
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

public class flipclockwidget extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);

        super.onEnabled(context);

        // Renders every instance of this provider that is already placed, not only a newly added
        // one.
        int[] appWidgetIds = appWidgetManager
                .getAppWidgetIds(new ComponentName(context.getPackageName(),
                        flipclockwidget.class.getName()));
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager,
                         int[] appWidgetIds) {

        super.onUpdate(context, manager, appWidgetIds);

        // Only the ids passed in by the system are rebuilt, each from scratch.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, manager, appWidgetId);
        }

    }

    /**
     * Builds the complete view for one widget id from preferences on every call. Nothing is kept
     * between calls, so each update has to set every view the layout relies on.
     */
    public void updateWidget(Context context, AppWidgetManager manager,
                             int appWidgetId) {
        Boolean displaywarningicon = false;
        String alerts = "";
        int alertNumber = 0;

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.flipwidgetview);

        // Colors are stored as signed decimal ints, e.g. "-1" parses to 0xFFFFFFFF. An unparsable
        // value falls back to the literal in the catch block.
        String wfontstring = WeatherHelper.loadPreference("wfontcolor1", "-1",
                context);
        int wfontcolor = 0xFFFFFFFF; // white, -1
        try {
            wfontcolor = Integer.parseInt(wfontstring);
        } catch (NumberFormatException e) {
            // set default value
            wfontcolor = 0xFFFFFFFF; // white, -1
        }
        String highstring = WeatherHelper.loadPreference("whightempcolor",
                "-1", context);
        int hightempcolor = 0xFFFFFFFF; // white, -1
        try {
            hightempcolor = Integer.parseInt(highstring);
        } catch (NumberFormatException e) {
            // set default value
            hightempcolor = 0xFFFFFFFF; // white, -1
        }
        String lowstring = WeatherHelper.loadPreference("wlowtempcolor",
                "-5592406", context);
        int lowtempcolor = 0xFFAAAAAA; // light grey, -5592406
        try {
            lowtempcolor = Integer.parseInt(lowstring);
        } catch (NumberFormatException e) {
            // set default value
            lowtempcolor = 0xFFAAAAAA; // light grey, -5592406
        }
        // The returned location number prefixes every per-location key below, e.g. location 2
        // reads "2tempACT", "2tempH" and "2townname".
        int actlocation = WeatherHelper.registerWidget(appWidgetId,
                WeatherService.msgNotifyUpdate, context);
        String actcond = WeatherHelper.loadPreference(actlocation
                + "actcondition", "---", context);
        String acttemp = WeatherHelper.loadPreference(actlocation + "tempACT",
                "-", context);
        String hightemp = "";
        String lowtemp = "";
        String temporder = WeatherHelper.loadPreference("displaytemporder",
                "High/Low", context);
        // Any order setting other than exactly "Low/High" keeps the normal layout. With "Low/High"
        // both the stored values and their colors swap, so the high slot shows the stored low in
        // the low color.
        if (!temporder.equals("Low/High")) {
            hightemp = WeatherHelper.loadPreference(actlocation + "tempH", "-",
                    context);
            lowtemp = WeatherHelper.loadPreference(actlocation + "tempL", "-",
                    context);
        } else {
            // reverse temperature color if display temperature order is changed
            int colortemp = hightempcolor;
            hightempcolor = lowtempcolor;
            lowtempcolor = colortemp;
            hightemp = WeatherHelper.loadPreference(actlocation + "tempL", "-",
                            context);
            lowtemp = WeatherHelper.loadPreference(actlocation + "tempH", "-",
                            context);
        }

        String townname = WeatherHelper.loadPreference(actlocation
                        + "townname", "---", context);
        // Turns every comma-space pair into a line break, e.g. "Town, Region" shows on two lines.
        townname = townname.replace(", ", "\n");
        String temp_unit = WeatherHelper.loadPreference("tempFormat", "°C", context);
        // Conversion runs only when the unit setting is not exactly "°C"; the three strings are
        // converted before trimming.
        if (!temp_unit.equals("°C")) {
            acttemp = WeatherHelper.celsiusToFahrenheitString(acttemp);
            hightemp = WeatherHelper.celsiusToFahrenheitString(hightemp);
            lowtemp = WeatherHelper.celsiusToFahrenheitString(lowtemp);
        }
        // Everything from the first degree sign on is cut, e.g. "21°C" becomes "21", because one
        // "°" is appended when the text is set.
        if (acttemp.indexOf("°") != -1)
            acttemp = acttemp.substring(0, acttemp.indexOf("°"));
        if (hightemp.indexOf("°") != -1)
            hightemp = hightemp.substring(0, hightemp.indexOf("°"));
        if (lowtemp.indexOf("°") != -1)
            lowtemp = lowtemp.substring(0, lowtemp.indexOf("°"));

        // The string "-146" is shown as the same "-" placeholder that missing keys default to. The
        // check compares the text after any conversion and trimming.
        if (acttemp.equals("-146"))
            acttemp = "-";
        if (hightemp.equals("-146"))
            hightemp = "-";
        if (lowtemp.equals("-146"))
            lowtemp = "-";
        views.setTextViewText(R.id.mestofc, townname);
        views.setTextColor(R.id.mestofc, wfontcolor);
        views.setTextViewText(R.id.acttemperaturefc, acttemp + "°");
        views.setTextColor(R.id.acttemperaturefc, wfontcolor);
        views.setTextViewText(R.id.forecastedHfc, hightemp + "°");
        views.setTextColor(R.id.forecastedHfc, hightempcolor);
        views.setTextViewText(R.id.forecastedLfc, lowtemp + "°");
        views.setTextColor(R.id.forecastedLfc, lowtempcolor);
        views.setImageViewBitmap(R.id.condimagfc, WeatherHelper.drawableToBitmap(WeatherHelper
                .getWeatherIcon(actcond,
                        true, context, false, actlocation)));

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Alerts default to on. When alertsnotifmylocation is set, only location 1 may show the
        // icon; otherwise the stored "<location>alerts" count decides. An unparsable count is
        // treated as zero, so no icon.
        displaywarningicon = sharedPrefs.getBoolean("weatheralerts", true);
        if (displaywarningicon){
            displaywarningicon = false;
            if (sharedPrefs.getBoolean("alertsnotifmylocation", false) && actlocation != 1){
                displaywarningicon = false;
            } else {
                alerts = WeatherHelper.loadPreference(actlocation
                                + "alerts", "0", context);
                try {
                    alertNumber = Integer.parseInt(alerts);
                } catch (NumberFormatException e) {
                    alertNumber = 0;
                }

                if (alertNumber > 0){
                    displaywarningicon = true;
                }
            }
        }
        // w_on0 fills the slot when no alert applies, so the image view is set on every update.
        if (displaywarningicon) {
            views.setImageViewResource(R.id.alerticon, R.drawable.alert);
        } else {
            views.setImageViewResource(R.id.alerticon, R.drawable.w_on0);
        }
        // This runs after the icon has been set, so the "Sunny" to "Clear" swap changes only the
        // translated condition text.
        if (WeatherHelper.isNight(context, actlocation)) // night ?
            actcond = actcond.replace("Sunny", "Clear");
        LanguageStrings lanCon = new LanguageStrings(context);
        views.setTextViewText(R.id.condwidgetfc,
                WeatherHelper.translateText(lanCon, actcond));
        views.setTextColor(R.id.condwidgetfc, wfontcolor);

        Boolean displaydate = sharedPrefs
                .getBoolean("clockwidgetdate", false);
        Boolean displayweekday = sharedPrefs.getBoolean("clockwidgetdayname",
                false);
        String timeformat = WeatherHelper.loadPreference("timeFormat", "hh:mm",
                context);
        String dateformat = WeatherHelper.loadPreference("dateFormat",
                "DD.MM.YYYY", context);
        Boolean ampmformat = sharedPrefs.getBoolean("ampmFormat", false);
        Date currentDate = new Date();
        Boolean timemylocation = sharedPrefs.getBoolean("widgettimemylocation",
                false);
        // With this option, time and date use the location's GMT offset instead of the device
        // zone.
        if (timemylocation) {
            // The zone id is "GMT" followed by the offset text formatted for this location.
            currentDate = WeatherHelper.getTimeInZone("GMT" + TimeZoneHelper.formatOffset(context, actlocation));
        }
        // Maps the stored upper-case tokens to DateFormat letters, e.g. "DD.MM.YYYY" becomes
        // "dd.MM.yyyy".
        dateformat = dateformat.replace("Y", "y").replace("D", "d");
        int month = -1;

        // DateFormat "M" yields the month number, 1 to 12. The month stays -1 only if parsing
        // fails, and that skips the month-name substitution.
        try {
            month = Integer.parseInt(DateFormat.format("M",
                    currentDate).toString());
        } catch (NumberFormatException e) {
            // set default value
            month = -1;
        }
        // "March" and "Mar" serve as month-name placeholders and are hidden as "XXXX" and "XXX"
        // before formatting. "March" is replaced first; otherwise it would end up as "XXXch".
        if (month > 0) {
            dateformat = dateformat.replace("March", "XXXX").replace("Mar",
                    "XXX");
        } else {
            dateformat = dateformat.replace("March", "MMMM").replace("Mar",
                    "MMM");
        }
        // Normalises the marker, e.g. "p.m." becomes "PM".
        String apms = DateFormat.format("a", currentDate).toString();
        apms = apms.replace(".", "");
        apms = apms.toUpperCase();

        // The hour is read with "kk" and later written into the pattern as literal digits in place
        // of "hh" or "h".
        Integer hour = Integer.parseInt(DateFormat.format("kk", currentDate)
                .toString());
        // When ampmformat is true the hour keeps its day value and the AM/PM label is blanked
        // further down. When it is false the hour is folded to twelve-hour form and the label is
        // shown.
        if (ampmformat) {
            String phour = hour.toString();
            // Zero padding applies only with "hh". Hour 7 gives "07:mm" from "hh:mm" but "7:mm"
            // from "h:mm".
            if (timeformat.indexOf("hh") != -1) {
                if (hour < 10) {
                    phour = "0" + phour;
                }
            }
            // "hh" must be replaced before "h"; the other order would turn "hh:mm" into "77:mm"
            // for hour 7.
            timeformat = timeformat.replace("hh", phour);
            timeformat = timeformat.replace("h", phour);
        } else {
            // Folds 13 to 23 down to 1 to 11 and 0 to 12, e.g. 15 becomes 3.
            if (hour > 12) {
                hour = hour - 12;
            }
            if (hour == 0)
                hour = 12;
            String phour = hour.toString();
            if (timeformat.indexOf("hh") != -1) {
                if (hour < 10) {
                    phour = "0" + phour;
                }
            }
            timeformat = timeformat.replace("hh", phour);
            timeformat = timeformat.replace("h", phour);
        }

        // The pattern already holds the hour digits, so formatting fills in only the remaining
        // letters, e.g. "03:mm" at a quarter to four in the afternoon gives "03:45".
        String time = (String) android.text.format.DateFormat.format(
                timeformat, currentDate);
        String date = (String) android.text.format.DateFormat.format(
                dateformat, currentDate);

        // Puts the localized month name in place of the placeholder. The long name is used when
        // "XXXX" is present, the short one otherwise.
        if (month > 0) {
            if (dateformat.contains("XXXX")) {
                date = date.replace("XXXX", WeatherHelper.getMonthName(month, true, lanCon));
            } else {
                date = date.replace("XXX", WeatherHelper.getMonthName(month, false, lanCon));
            }
        }

        // The Calendar is set to the same instant as the time and date. DAY_OF_WEEK runs from 1
        // for Sunday to 7 for Saturday.
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        int dayweek = c.get(Calendar.DAY_OF_WEEK);
        String weekday;
        String daynameformat = WeatherHelper.loadPreference("daynameFormat",
                "Long", context);
        if (daynameformat.equals("Long")) {
            weekday = WeatherHelper.getDayName(
                    dayweek, true, lanCon);
        } else {
            weekday = WeatherHelper.getDayName(
                    dayweek, false, lanCon);
        }

        // Turned-off fields are set to a single space, and every text view gets wfontcolor either
        // way.
        if (displaydate) {
            views.setTextViewText(R.id.datefc, date);
        } else {
            views.setTextViewText(R.id.datefc, " ");
        }
        views.setTextColor(R.id.datefc, wfontcolor);

        if (displayweekday) {
            views.setTextViewText(R.id.daynamefc, weekday);
        } else {
            views.setTextViewText(R.id.daynamefc, " ");
        }
        views.setTextColor(R.id.daynamefc, wfontcolor);
        // The AM/PM label appears only when ampmformat is false, matching the folded twelve-hour
        // value.
        if (!ampmformat) {
            views.setTextViewText(R.id.ampmfc, apms);
        } else {
            views.setTextViewText(R.id.ampmfc, " ");
        }
        views.setTextColor(R.id.ampmfc, wfontcolor);

        // Splits the time into four digit positions. Five characters such as "03:45" give 0,3,4,5.
        // Four characters such as "3:45" leave the first position at "0" and give 3,4,5. Any other
        // length leaves all four at "0".
        String ft1 = "0";
        String ft2 = "0";
        String ft3 = "0";
        String ft4 = "0";
        if (time.length() == 5) {
            ft1 = time.substring(0, 1);
            ft2 = time.substring(1, 2);
            ft3 = time.substring(3, 4);
            ft4 = time.substring(4, 5);
        } else if (time.length() == 4) {
            ft2 = time.substring(0, 1);
            ft3 = time.substring(2, 3);
            ft4 = time.substring(3, 4);
        }
        views.setImageViewResource(R.id.flip1,
                WeatherHelper.getFlipDrawableId(ft1, 1, context));
        views.setImageViewResource(R.id.flip2,
                WeatherHelper.getFlipDrawableId(ft2, 1, context));
        views.setImageViewResource(R.id.flip3,
                WeatherHelper.getFlipDrawableId(ft3, 1, context));
        views.setImageViewResource(R.id.flip4,
                WeatherHelper.getFlipDrawableId(ft4, 1, context));

        // Background color comes from widgetback2 and is parsed like the other colors; white is
        // used only when parsing fails.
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
        views.setInt(R.id.LinearLayout01, "setBackgroundColor", widgetback2);

        // Update the widget
        setLaunchIntents(context, views, appWidgetId);
        // updateAppWidget replaces all previous view state of this instance with these
        // RemoteViews.
        manager.updateAppWidget(appWidgetId, views);
        // The language strings are cleared only after every translated text and name has been
        // placed into views.
        if (lanCon != null) {
            lanCon.clearStrings();
        }
    }

    /**
     * super.onReceive first dispatches the standard widget callbacks, and the branches below then
     * act on the same broadcast as well.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        AppWidgetManager am = AppWidgetManager.getInstance(context);

        Bundle extras = intent.getExtras();

        int awi = 0;

        // Looks up the widget id under four keys in turn and moves on while the result is 0. An
        // intent that carries only "widgetid"=7 therefore updates widget 7 alone.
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

        // On deletion the stored settings of that widget are removed before onDeleted is called
        // for that single id.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            if (awi != AppWidgetManager.INVALID_APPWIDGET_ID) {
                WeatherHelper.clearWidgetSettings(awi, context);
                int[] widgetId = { awi };
                this.onDeleted(context, widgetId);
            }
        } else {
            // An id of 0 (INVALID_APPWIDGET_ID) means no target was named, so every placed clock
            // widget is refreshed instead.
            if (awi != AppWidgetManager.INVALID_APPWIDGET_ID) {
                updateWidget(context, am, awi);
            } else {
                // Get all ids
                ComponentName thisWidget = new ComponentName(
                        context.getPackageName(), flipclockwidget.class.getName());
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
     * A tap opens NorriTixActivity when the package has it, otherwise the plain MAIN/LAUNCHER
     * intent. An optional user-chosen intent is bound to the digit area.
     */
    public void setLaunchIntents(Context context, RemoteViews rv, int appWidgetId) {
        PackageManager pm = context.getPackageManager();
        Intent clockIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        clockIntent.putExtra("activitycaller", WeatherService.msgNotifyUpdate);

        clockIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // getActivityInfo throws NameNotFoundException when NorriTixActivity is not in the
        // package. That skips setComponent and leaves the intent implicit.
        try {
            ComponentName componentName = new ComponentName(context.getApplicationInfo().packageName.toString(), context.getApplicationInfo().packageName.toString() + ".NorriTixActivity");
            pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            clockIntent.setComponent(componentName);
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        // The request code is a fixed WeatherService constant and FLAG_UPDATE_CURRENT is set.
        // Equal intents from all clock instances therefore map to one PendingIntent, and the
        // latest extras overwrite earlier ones.
        PendingIntent clockPendIntent = PendingIntent.getActivity(context,
                WeatherService.msgNotifyUpdate, clockIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.mainlayoutfc, clockPendIntent);

        // A custom target is bound only when onclockclick is non-empty and onclockclickautomatic
        // is exactly "1". It is set on flipback, while the mainlayoutfc binding above stays in
        // place.
        String onclockclick = WeatherHelper.loadPreference("onclockclick", "", context);
        String onclockclickautomat = WeatherHelper.loadPreference("onclockclickautomatic", "0", context);
        if (!onclockclick.equals("")){
            Intent caIntent = new Intent()
                    .putExtra("activitycaller", WeatherService.msgNotifyUpdate)
                    .setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // parseUri rebuilds the stored intent from its URI string. If parsing throws, the
                // plain intent created just above remains in caIntent.
                caIntent = Intent.parseUri(onclockclick, 0);
            } catch (URISyntaxException e2) {
                e2.printStackTrace();
            }
            if (onclockclickautomat.equals("1") && caIntent != null){
                PendingIntent onclockclickPendIntent = PendingIntent.getActivity(context,
                        WeatherService.msgNotifyUpdate, caIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.flipback, onclockclickPendIntent);
            }
        }
    }
}
