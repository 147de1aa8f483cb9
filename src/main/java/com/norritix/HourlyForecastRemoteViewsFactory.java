/*
 * Builds the rows of an hourly forecast collection widget. refreshForecast reads up to two days of
 * pipe-separated forecast records that preferences hold for the widget's location, converts units
 * to the user's settings and files each record under its day and hour. It then maps 24 display
 * slots, starting at the location's current hour, onto those day/hour cells through hourIndex and
 * dayOffsets. onCreate and onDataSetChanged both rerun refreshForecast, and getViewAt draws 3 rows
 * of 8 slots from the arrays, colour and bitmaps it leaves behind.
 */
package com.norritix;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

public class HourlyForecastRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Indexed [day][hour][field]. Fields 0-6 hold temperature, condition, precipitation,
     * cloudiness, wind, AM/PM label and date. Only days 0 and 1 are filled, and the array is
     * emptied on each refresh, so an hour absent from new data shows placeholders.
     */
    private String forecast[][][] = new String[3][25][24];
    /**
     * Per display slot, the forecast hour (0-23) it shows; dayOffsets gives the matching day, 0 or
     * 1.
     */
    private int hourIndex[]= new int[24];
    private int dayOffsets[] = new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Per slot, the text shown after the hour when useAmPm is set; 'h*' marks an hour taken from
     * the following day.
     */
    private String hourMarks[] = new String[]{"h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h","h"};
    /**
     * getCount returns this row count; with columnCount columns per row, 3 × 8 = 24 slots, the
     * length of hourIndex.
     */
    private int itemCount = 3;
    private int columnCount = 8;
    /**
     * Night flag per [day][hour], passed to getWeatherIcon; entries stay null until a record for
     * that hour is parsed and are not reset between refreshes.
     */
    private Boolean isNightFlags[][] = new Boolean[24][25];
    private Context context;
    private int widgetId;
    private Intent fillInIntent;
    /**
     * Records stored per day in the current refresh; once a day reaches 25, its further records
     * are ignored.
     */
    private int[] dayEntryCounts = new int[25];
    private int locationId;
    /**
     * Opaque white unless the wfontcolor1 preference parses as an int; the colour also tints the
     * three small icons.
     */
    private int textColor = 0xFFFFFFFF;
    private Bitmap cloudIconBitmap;
    private Bitmap precipIconBitmap;
    private Bitmap windIconBitmap;
    private boolean useAmPm;
    private float iconAlpha;
    private int red;
    private int green;
    private int blue;

    public HourlyForecastRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // When the intent has no widget id, this is AppWidgetManager.INVALID_APPWIDGET_ID, and
        // that value still goes to registerWidget.
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        refreshForecast();
        new Bundle();
        // One empty fill-in intent is shared by every row, so all rows send the same click with no
        // extras.
        fillInIntent = new Intent();
    }

    private void refreshForecast() {
        forecast = new String[3][25][24];

        // locationId prefixes every location-specific preference key read below.
        locationId = WeatherHelper.registerWidget(widgetId, WeatherService.msgIdle, context);

        try {
            // A value that does not parse leaves the previous textColor, which is white on the
            // first refresh.
            textColor = Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1", ""+0xFFFFFFFF, context));
        } catch (NumberFormatException ex) {
        }

        // Alpha is scaled to 0-1; for example, 0x80 gives 128/255 ≈ 0.50. The colour channels go
        // separately to loadScaledIcon to tint the icons.
        iconAlpha = (float) Color.alpha(textColor) / 255;
        red = Color.red(textColor);
        green = Color.green(textColor);
        blue = Color.blue(textColor);

        cloudIconBitmap = WeatherHelper.loadScaledIcon(context, R.drawable.meteoiconcloudy, iconAlpha, red, green, blue, 33, 20);
        precipIconBitmap = WeatherHelper.loadScaledIcon(context, R.drawable.meteoiconprecip, iconAlpha, red, green, blue, 33, 20);
        windIconBitmap = WeatherHelper.loadScaledIcon(context, R.drawable.meteoiconwind, iconAlpha, red, green, blue, 33, 20);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        useAmPm = settings.getBoolean("ampmFormat", false);
        String rainType = WeatherHelper.loadPreference("rainFormat", "inch.", context); // in or mm
        String tempType = WeatherHelper.loadPreference("tempFormat", "°C", context);
        String speedType2 = WeatherHelper.loadPreference("speedFormat", "km/h", context); // km/h, m/s, mph, Knots, Beaufort
        // Maps the unit name to a code: mph 0, m/s 1, Knots 2, Beaufort 3. Any other text, km/h
        // included, becomes 4 and keeps speeds in km/h.
        int speedType = speedType2.equals("mph")?0:(speedType2.equals("m/s")?1:(speedType2.equals("Knots")?2:(speedType2.equals("Beaufort")?3:4)));
        String weatherProvider = WeatherHelper.getWeatherProvider(locationId, context);
        int sunriseTime = 0;
        int sunsetTime = 1440;
        // Sunrise and sunset are minutes after midnight; with the defaults 0 and 1440, or with
        // unparsable text, no hour counts as night.
        String sunriseTimeStr = WeatherHelper.loadPreference(locationId + "sunrisenum", "0", context);
        String sunsetTimeStr = WeatherHelper.loadPreference(locationId + "sunsetnum", "1440", context);
        try {sunriseTime = Integer.parseInt(sunriseTimeStr);} catch (NumberFormatException ex) {}
        try {sunsetTime = Integer.parseInt(sunsetTimeStr);} catch (NumberFormatException ex) {}

        String[] timeIntervalNew = new String[16];
        for (int i = 0; i <= 1; i++) { // max 2 dni
            // Only these two providers are parsed; for any other, forecast stays empty and every
            // slot shows placeholders.
            if (weatherProvider.equals("YR.no") || weatherProvider.equals("OpenWeatherMap")) {
                String forecastString = WeatherHelper.loadPreference(locationId + "YRNO" + i, "", context);
                int j = 0;
                int k = 0;
                String timeZone = "";
                String dayDate = "";
                String timeDateString;
                dayEntryCounts[i] = 0;
                // Each pass handles one <time> element and then trims the text past its closing
                // tag, stopping after 50 elements or when none remain.
                while (forecastString.indexOf("<time>")!=-1 && j < 50) { // Pocet poloziek predpovede
                    timeDateString = WeatherHelper.extractBetween("<time>", "</time>", forecastString); // nacitaj dalsiu polozku
                    if (j % 1 == 0) {
                        if (!timeDateString.equals("")) {
                            // Fields 0-14 are reset to '-', so a short record or an empty field
                            // shows '-' instead of the previous record's value.
                            for (int l = 0; l < 15; l++) timeIntervalNew[l] = "-";
                            // Text before 'Z' is the timestamp; the pipe-separated fields start
                            // two characters after it, skipping the 'Z' and the character that
                            // follows.
                            k = timeDateString.indexOf("Z");
                            if (k!=-1) {
                                timeZone = timeDateString.substring(0,k);
                                if (timeDateString.length()>k+2) timeDateString = timeDateString.substring(k + 2);
                            }
                            int l = 0;
                            k = 0;
                            // Each '|'-terminated segment fills the next field in order, up to 15.
                            // An empty segment keeps '-', and text after the last '|' is not used.
                            while (timeDateString.indexOf("|")!=-1 && l < 15) {
                                k = timeDateString.indexOf("|");
                                if (k!=-1) {
                                    if (k>=1) {
                                        timeIntervalNew[l] = timeDateString.substring(0,k);
                                    }
                                    timeDateString = timeDateString.substring(k+1);
                                }
                                l++;
                            }
                            if (!timeZone.equals(""))
                            {
                                // Splits the timestamp at 'T': the date part goes to dayDate and
                                // the five characters after 'T' become HH:mm. For example,
                                // '...T14:30:00' gives '14:30'.
                                k = timeZone.indexOf("T");
                                if (k!=-1) {
                                    if (timeZone.length()>k+5) {
                                        dayDate = timeZone.substring(0,k);
                                        timeZone = timeZone.substring(k+1,k+6);
                                    }
                                }
                            }
                            String hourString = "0";
                            String minuteString = "0";
                            int hourInteger;
                            int minuteInteger;
                            // '14:30' yields hour 14 and minute 30; a missing or unparsable part
                            // becomes 0, so that record is filed under 00:00.
                            k = timeZone.indexOf(":");
                            if (k!=-1) {
                                if (timeZone.length()>=k+1) {
                                    hourString = timeZone.substring(0, k);
                                    minuteString = timeZone.substring(k + 1);
                                }
                            }
                            try {hourInteger = Integer.parseInt(hourString);} catch (NumberFormatException ex) {hourInteger = 0;}
                            try {minuteInteger = Integer.parseInt(minuteString);} catch (NumberFormatException ex) {minuteInteger = 0;}
                            if (i!=5 || (i==5 && hourInteger>0) || weatherProvider.equals("YR.no")) {
                            // Precipitation is cut to one decimal, so '1.25 mm' becomes '1.2'. It
                            // then gets ' mm'. In inch mode, it is instead cut at the first space,
                            // passed to formatInches unless it is '-' or '0.00', and given '
                            // inch.'.
                            k = timeIntervalNew[5].indexOf(".");
                            if (k!=-1) {
                                if (timeIntervalNew[5].length()>=k+2) {
                                    timeIntervalNew[5] = timeIntervalNew[5].substring(0, k + 2);
                                }
                            }
                            if (!rainType.equals("mm")) {
                                k = timeIntervalNew[5].indexOf(" ");
                                if (k!=-1)
                                timeIntervalNew[5] = timeIntervalNew[5].substring(0, k);
                                if (!timeIntervalNew[5].equals("-") && !timeIntervalNew[5].equals("0.00"))
                                    timeIntervalNew[5] = WeatherHelper.formatInches(timeIntervalNew[5]);
                                timeIntervalNew[5] = timeIntervalNew[5] + " inch.";
                            } else {
                                timeIntervalNew[5] = timeIntervalNew[5] + " mm";
                            }
                            // A temperature without a '°' is taken as Celsius and converted when
                            // another unit is chosen.
                            if (!tempType.equals("°C") && !timeIntervalNew[0].equals("-") && timeIntervalNew[0].indexOf("°") == -1) {
                                timeIntervalNew[0] = WeatherHelper.celsiusToFahrenheitString(timeIntervalNew[0]);
                            }
                            float floatValue = 0;
                            // Wind speed is rounded, so '12.6' becomes '13'. Text that does not
                            // parse, '-' included, becomes 0 before the speedType unit is applied.
                            try {floatValue = Float.parseFloat(timeIntervalNew[3]);} catch (NumberFormatException ex) {}
                            timeIntervalNew[3] = Math.round(floatValue) + "";
                            k = timeIntervalNew[3].indexOf(" ");
                            if (k!=-1)
                            timeIntervalNew[3] = timeIntervalNew[3].substring(0, k);
                            if (!timeIntervalNew[3].equals("-")) {
                                if (speedType == 0) {
                                    timeIntervalNew[3] = WeatherHelper.kmToMiles(timeIntervalNew[3]) + " mph";
                                } else if (speedType == 1) {
                                    timeIntervalNew[3] = WeatherHelper.kmhToMs(timeIntervalNew[3]) + " m/s";
                                }else if (speedType == 3) {
                                    timeIntervalNew[3] = WeatherHelper.windSpeedToBeaufort(timeIntervalNew[3]) + " Bft.";
                                }else if (speedType == 2) {
                                    timeIntervalNew[3] = WeatherHelper.kmhToKnots(timeIntervalNew[3]) + " Kn.";
                                } else {
                                    timeIntervalNew[3] = timeIntervalNew[3] + " km/h";
                                }
                            }
                            float precipitationInteger = 0;
                            // Cloudiness is rounded to a whole percent; unparsable text becomes
                            // '0'.
                            try {precipitationInteger = Float.parseFloat(timeIntervalNew[9]);} catch (NumberFormatException ex) {}
                            timeIntervalNew[9] = Math.round(precipitationInteger) + "";
                                // A later record with the same hour of the same day overwrites
                                // this cell.
                                if (dayEntryCounts[i]<25) {
                                    isNightFlags[i][hourInteger] = false;
                                    // The time counts as night if it falls before sunrise or after
                                    // sunset in minutes of the day; for example, 21:30 is 1290,
                                    // past a sunset of 1200. A night 'Sunny' condition is renamed
                                    // 'Clear', ignoring case.
                                    if (hourInteger*60+minuteInteger<sunriseTime || hourInteger*60+minuteInteger>sunsetTime) {
                                        isNightFlags[i][hourInteger] = true;
                                        timeIntervalNew[6] = timeIntervalNew[6].replaceAll("(?i)Sunny", "Clear");
                                    }
                                    // Numeric temperatures are rounded before the degree sign is
                                    // appended, so '7.5' becomes '8°'.
                                    try {float floatTest = Float.parseFloat(timeIntervalNew[0]); timeIntervalNew[0] = Math.round(floatTest) + "";} catch (NumberFormatException ex) {}
                                    forecast[i][hourInteger][0] = timeIntervalNew[0] + "°"; // temperature
                                    forecast[i][hourInteger][1] = timeIntervalNew[6] + ""; // weather icon
                                    forecast[i][hourInteger][2] = timeIntervalNew[5] + ""; // precipitation
                                    forecast[i][hourInteger][3] = timeIntervalNew[9] + ""; // cloudiness %
                                    forecast[i][hourInteger][4] = timeIntervalNew[4] + " " +timeIntervalNew[3]; // wind direction + Wind Speed
                                    if (hourInteger>=12) {
                                        forecast[i][hourInteger][5] = "PM";
                                    } else {
                                        forecast[i][hourInteger][5] = "AM";
                                    }
                                    // The record's date is kept so that day 0's 23:00 cell can
                                    // later be compared with the location's current date.
                                    forecast[i][hourInteger][6] = dayDate + "";
                                    dayEntryCounts[i]++;
                                }
                            }
                        }
                    }
                    j++;
                    // Moves past the closing tag so that the next extractBetween call finds the
                    // following element.
                    k = forecastString.indexOf("</time>");
                    if (k!=-1) {
                        forecastString = forecastString.substring(k + 6);
                    }
                }
            }
        }
        int k;
        // Slot mapping starts over: each slot defaults to day 0 and mark 'h'.
        for (k = 0; k < 24; k++) dayOffsets[k] = 0;
        for (k = 0; k < 24; k++) hourMarks[k] = "h";
        // The current hour and currentDate both use the location's time zone.
        java.util.Date locationTime = WeatherHelper.getTimeInZone("GMT"+TimeZoneHelper.formatOffset(this.context, locationId));
        String currentHour = DateFormat.format("kk", locationTime).toString();
        String currentDate = (String) DateFormat.format("yyyy-MM-dd", locationTime);
        // Without a day-0 entry for 23:00, the check below assumes today, so no shift is applied.
        if (forecast[0][23][6] == null || forecast[0][23][6].equals(""))
            forecast[0][23][6] = currentDate;
        // A failure here, such as an unparsable hour, is logged, and slots not yet reached keep
        // their previous hourIndex and dayOffsets.
        try {
        int dayShift = 0;
        // If day 0's 23:00 cell holds a date other than today, every slot moves 24 hours on, into
        // day 1.
        if (!forecast[0][23][6].equals(currentDate)) {
            dayShift = 24;
            Log.e("kontrola dalsieho dna", forecast[0][23][6] + " vs " + currentDate + " | posun");
        }
        for (k = 0; k < 24; k++) {
            // Example at hour 15 with no shift: slots 0-8 show hours 15-23 of day 0, and slot 9
            // reaches 24, so it shows hour 0 of day 1 and is marked 'h*'.
            hourIndex[k] = Integer.parseInt(currentHour) + k + dayShift;
            // hours past midnight are taken from the next forecast day
            if (hourIndex[k] >= 24) {
                hourIndex[k] = hourIndex[k] - 24;
                dayOffsets[k] = 1;
                // With the 24-hour shift, slot 0 is 39, which is hour 15 of day 1. Slot 9 is 48,
                // and still 24 after one subtraction, so it is clamped to hour 23.
                if (hourIndex[k]>=24) hourIndex[k] = 23;
                // The '*' mark is only set when no shift was applied.
                if (forecast[0][23][6].equals(currentDate)) hourMarks[k] = "h*"; else hourMarks[k] = "h";
            }
        }
        } catch (Exception ex) {Log.e("ERROR1", ex.toString());}

        // Fills only the first three slots: their null fields become '-' and a null night flag
        // becomes false. Later slots are caught by getViewAt's null check of the condition field.
        for (k = 0; k <= 2; k++) {
            for (int l = 0; l <= 23; l++)
                if (forecast[dayOffsets[k]][hourIndex[k]][l]==null) forecast[dayOffsets[k]][hourIndex[k]][l] = "-";
            if (isNightFlags[dayOffsets[k]][hourIndex[k]] == null) isNightFlags[dayOffsets[k]][hourIndex[k]] = false;
        }
    }

    @Override
    public void onDataSetChanged() {
        refreshForecast();
    }

    @Override
    public void onDestroy() {
        // Not used.
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public RemoteViews getViewAt(int position) {
            // Each call builds one row of columnCount slots from the state that refreshForecast
            // left.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.hourlyforecastwidgetline);

            int itemIndex;
            int j;
            int currentTimeId, timeId, timeAmPmId, windId, temperatureId, precipitationId, cloudinessId, weatherIconId, cloudIconId, precipIconId, windIconId;
            for (j = 0; j<columnCount; j++) {
                // Slot index is 8 × row + column; for example, row 2, column 3 is slot 19.
                itemIndex = columnCount * position+j;

                // View ids are found by name with the column number appended, so the row layout
                // must define currenttime0 to currenttime7 and the matching names for the other
                // ten views.
                currentTimeId = context.getResources().getIdentifier("currenttime"+j, "id", context.getPackageName());
                timeId = context.getResources().getIdentifier("time"+j, "id", context.getPackageName());
                timeAmPmId = context.getResources().getIdentifier("timeampm"+j, "id", context.getPackageName());
                windId = context.getResources().getIdentifier("wind"+j, "id", context.getPackageName());
                temperatureId = context.getResources().getIdentifier("temperature"+j, "id", context.getPackageName());
                precipitationId = context.getResources().getIdentifier("precipitation"+j, "id", context.getPackageName());
                cloudinessId = context.getResources().getIdentifier("cloudiness"+j, "id", context.getPackageName());
                weatherIconId = context.getResources().getIdentifier("weathericon"+j, "id", context.getPackageName());
                cloudIconId = context.getResources().getIdentifier("cloudicon"+j, "id", context.getPackageName());
                precipIconId = context.getResources().getIdentifier("precipicon"+j, "id", context.getPackageName());
                windIconId = context.getResources().getIdentifier("windicon"+j, "id", context.getPackageName());
                // A slot with no condition, or with the '-' temperature from the placeholder fill,
                // is drawn as dashes with its weather icon hidden; text colours are not set on
                // this path.
                if (forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][1] == null || forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][0].equals("-")) {
                    remoteViews.setTextViewText(currentTimeId, "--");
                    remoteViews.setTextViewText(temperatureId, "-");
                    remoteViews.setViewVisibility(weatherIconId, View.INVISIBLE);
                    remoteViews.setTextViewText(precipitationId, "-");
                    remoteViews.setTextViewText(cloudinessId, "-");
                    remoteViews.setTextViewText(windId, "-");
                    remoteViews.setImageViewBitmap(cloudIconId, cloudIconBitmap);
                    remoteViews.setImageViewBitmap(precipIconId, precipIconBitmap);
                    remoteViews.setImageViewBitmap(windIconId, windIconBitmap);
                    remoteViews.setViewVisibility(cloudIconId, View.VISIBLE);
                    remoteViews.setViewVisibility(precipIconId, View.VISIBLE);
                    remoteViews.setViewVisibility(windIconId, View.VISIBLE);
                    remoteViews.setViewVisibility(timeAmPmId, View.INVISIBLE);
                    remoteViews.setViewVisibility(timeId, View.INVISIBLE);
                } else {
                    remoteViews.setTextColor(currentTimeId, textColor);
                    remoteViews.setTextColor(timeId, textColor);
                    remoteViews.setTextColor(timeAmPmId, textColor);
                    remoteViews.setTextColor(windId, textColor);
                    remoteViews.setTextColor(temperatureId, textColor);
                    remoteViews.setTextColor(precipitationId, textColor);
                    remoteViews.setTextColor(cloudinessId, textColor);
                    // Shows the forecast hour, 0-23, or 1-12 beside the AM/PM label.
                    remoteViews.setTextViewText(currentTimeId, "" +(useAmPm ? hourIndex[itemIndex] : (hourIndex[itemIndex] + 11) % 12 + 1));
                    remoteViews.setTextViewText(temperatureId, "" +forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][0]);
                    // The condition text and the cell's night flag select the drawable, which is
                    // converted to a bitmap because RemoteViews is given a bitmap here.
                    remoteViews.setImageViewBitmap(weatherIconId,
                            WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][1], true, context, isNightFlags[dayOffsets[itemIndex]][hourIndex[itemIndex]], this.locationId)));
                    remoteViews.setTextViewText(precipitationId, "" +forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][2]);
                    remoteViews.setTextViewText(cloudinessId, "" +forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][3] + "%");
                    remoteViews.setTextViewText(windId, "" +forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][4]);
                    remoteViews.setImageViewBitmap(cloudIconId, cloudIconBitmap);
                    remoteViews.setImageViewBitmap(precipIconId, precipIconBitmap);
                    remoteViews.setImageViewBitmap(windIconId, windIconBitmap);
                    remoteViews.setViewVisibility(cloudIconId, View.VISIBLE);
                    remoteViews.setViewVisibility(precipIconId, View.VISIBLE);
                    remoteViews.setViewVisibility(windIconId, View.VISIBLE);
                    // When useAmPm is true, the raw hour is followed by its hourMarks text.
                    // Otherwise the 12-hour value is used, so 0 shows as 12 and 13 as 1, the AM/PM
                    // label is shown, and a next-day slot adds only '*'.
                    if (useAmPm)
                    {
                        remoteViews.setViewVisibility(timeAmPmId, View.INVISIBLE);
                        remoteViews.setViewVisibility(timeId, View.VISIBLE);
                        remoteViews.setTextViewText(timeId, "" + hourMarks[itemIndex]);
                    }
                    else
                    {
                        remoteViews.setViewVisibility(timeAmPmId, View.VISIBLE);
                        if (hourMarks[itemIndex].contains("*"))
                        {
                            remoteViews.setViewVisibility(timeId, View.VISIBLE);
                            remoteViews.setTextViewText(timeId, "*");
                        }
                        else
                        {
                            remoteViews.setViewVisibility(timeId, View.INVISIBLE);
                        }
                        remoteViews.setTextViewText(timeAmPmId, "" + forecast[dayOffsets[itemIndex]][hourIndex[itemIndex]][5]);
                    }
                }
            }
            // The shared empty fill-in intent is attached to the whole row layout.
            remoteViews.setOnClickFillInIntent(R.id.hourlylinelayout, fillInIntent);
            return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Use the default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single hourlyforecastwidgetline layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; hasStableIds reports false, so an id is not tied to
        // the same hours across refreshes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
