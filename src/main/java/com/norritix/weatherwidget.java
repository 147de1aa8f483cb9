/*
 * Draws the home-screen weather widget from forecast values stored as preferences and lays them
 * onto a RemoteViews layout. Enable, update and broadcast callbacks all lead to refreshWidget,
 * which first calls WeatherHelper.registerWidget to get a number that prefixes every per-location
 * preference key. refreshWidget then reads colours, current conditions, five forecast days and the
 * alert count, formats them and pushes the finished views through AppWidgetManager. A delete
 * broadcast clears that widget's stored settings instead of drawing it.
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
import android.widget.RemoteViews;

import java.util.Calendar;

public class weatherwidget extends AppWidgetProvider {
	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);		
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Looks up every placed instance of this provider so that each one is drawn as soon as the
		// first is enabled.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), weatherwidget.class.getName()));
		for(int i=0; i<allWidgetIds.length; i++)
			refreshWidget(context, appWidgetManager, allWidgetIds[i]);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] allWidgetIds) 
	{
		super.onUpdate(context, appWidgetManager, allWidgetIds);
		for(int i=0; i<allWidgetIds.length; i++)
		{
			refreshWidget(context, appWidgetManager, allWidgetIds[i]);
		}
	}
	
	/**
	 * Builds the complete view for one widget and commits it with updateAppWidget. Every
	 * preference that is read falls back to a default, so an instance with no stored data still
	 * shows placeholder text.
	 */
	public void refreshWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
	{
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widgetview);
		String actCondition, actTemp, smin, stempfont, swhigh, swlow;
		int tempfont, whigh, wlow;
		stempfont = WeatherHelper.loadPreference("wfontcolor1", "-1", context);
		// A colour preference that is not an integer falls back to the same value as its default
		// string.
		try { tempfont = Integer.parseInt(stempfont); } catch (NumberFormatException e) { tempfont = -1; }
		
		swhigh = WeatherHelper.loadPreference("whightempcolor", "-1", context);
		try { whigh = Integer.parseInt(swhigh); } catch (NumberFormatException e) { whigh = -1; }
		
		swlow = WeatherHelper.loadPreference("wlowtempcolor", "-5592406", context);
		try { wlow = Integer.parseInt(swlow); } catch (NumberFormatException e) { wlow = -5592406; }

		// The returned number prefixes the keys read below (for example "2tempH"), so each widget
		// shows the data stored for its own location.
		int widgetDayNum = WeatherHelper.registerWidget(widgetId, WeatherService.msgRefresh, context);
		
		actCondition = WeatherHelper.loadPreference(widgetDayNum + "actcondition", "---", context);
		actTemp = WeatherHelper.loadPreference(widgetDayNum + "tempACT", "-", context);
		String s1, s2; 
		int tmp;
		// With "Low/High" the two forecast strings and their colours are both swapped. Each value
		// keeps its own colour but trades display slot: forecastedHigh then shows tempL in the low
		// colour. The swapped colours are also used for the five forecast days below.
		if ( WeatherHelper.loadPreference("displaytemporder", "High/Low", context).equals("Low/High") )
		{
			s1 = WeatherHelper.loadPreference(widgetDayNum + "tempH", "-", context);
			s2 = WeatherHelper.loadPreference(widgetDayNum + "tempL", "-", context);
			tmp = whigh; whigh = wlow; wlow = tmp;
		} else
		{
			s1 = WeatherHelper.loadPreference(widgetDayNum + "tempL", "-", context);
			s2 = WeatherHelper.loadPreference(widgetDayNum + "tempH", "-", context);
		}
		String townName = WeatherHelper.loadPreference(widgetDayNum + "townname", "---", context);
		// Each ", " becomes a line break, so a "Town, Region" name is shown on two lines.
		townName = townName.replace(", ", "\n");

		smin = WeatherHelper.loadPreference("tempFormat", "\u00b0C", context);
		// Any tempFormat other than exactly "°C" is treated as Fahrenheit and converted.
		if (!smin.equals("\u00b0C")) // F
		{
			actTemp = WeatherHelper.celsiusToFahrenheitString (actTemp);
			s1 = WeatherHelper.celsiusToFahrenheitString (s1);
			s2 = WeatherHelper.celsiusToFahrenheitString (s2);
		}

		// Everything from the first degree sign onward is removed, e.g. "21°C" becomes "21". The
		// layout code adds a single "°" back.
		int conv = actTemp.indexOf("\u00b0");
		if (conv != -1) actTemp = actTemp.substring(0, conv);

		conv = s1.indexOf("\u00b0");
		if (conv != -1) s1 = s1.substring(0, conv);

		conv = s2.indexOf("\u00b0");
		if (conv != -1) s2 = s2.substring(0, conv);
		
		// This comparison runs on the string after any conversion and trimming. A match is shown
		// as "-".
		if (actTemp.equals("-146")) actTemp = "-";
		if (s1.equals("-146")) s1 = "-";
		if (s2.equals("-146")) s2 = "-";
		
		// 5 days
		String sDayFor[] = new String[50];
		String sDayBackFor[] = new String[50];
		String sConditionFor[] = new String[50];
		
		// Only indices 1 to 5 of the arrays are filled and read.
		for (int i=1; i<=5; i++)
		{
			if (WeatherHelper.loadPreference("displaytemporder", "High/Low", context).equals("Low/High"))
			{
				sDayFor[i] = WeatherHelper.loadPreference(widgetDayNum + "tempH" + i, "-", context);
				sDayBackFor[i] = WeatherHelper.loadPreference(widgetDayNum + "tempL" + i, "-", context);
			} else
			{
				sDayFor[i] = WeatherHelper.loadPreference(widgetDayNum + "tempL" + i, "-", context);
				sDayBackFor[i] = WeatherHelper.loadPreference(widgetDayNum + "tempH" + i, "-", context);
			}
			sConditionFor[i] = WeatherHelper.loadPreference(widgetDayNum + "cond" + i, "-", context);
		}
		
		if (!WeatherHelper.loadPreference("tempFormat", "\u00b0C", context).equals("\u00b0C"))
		{
			for (int i=1; i<=5; i++)
			{
				sDayFor[i] = WeatherHelper.celsiusToFahrenheitString (sDayFor[i]);
				sDayBackFor[i] = WeatherHelper.celsiusToFahrenheitString (sDayBackFor[i]);
			}
		}

		for (int i=1; i<=5; i++)
		{
			if (sDayFor[i].equals("-146")) sDayFor[i] = "-";
			if (sDayBackFor[i].equals("-146")) sDayBackFor[i] = "-";
		}
		
		remoteViews.setTextViewText(R.id.mesto, townName );
		remoteViews.setTextColor(R.id.mesto, tempfont);
		remoteViews.setTextViewText(R.id.acttemperature, actTemp + "\u00b0" ); 
		remoteViews.setTextColor(R.id.acttemperature, tempfont);
		remoteViews.setTextViewText(R.id.forecastedHigh, s2 + "\u00b0"); 
		remoteViews.setTextColor(R.id.forecastedHigh, whigh);
		remoteViews.setTextViewText(R.id.forecastedLow, s1 + "\u00b0" ); 
		remoteViews.setTextColor(R.id.forecastedLow, wlow);
		remoteViews.setTextColor(R.id.delimiter, wlow);
		// The true argument is passed only for the current-conditions icon. The five forecast
		// icons pass false.
		remoteViews.setImageViewBitmap(R.id.imagecondR, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(actCondition, true, context, false, widgetDayNum)));
		remoteViews.setImageViewBitmap(R.id.imag1 , WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(sConditionFor[1], false, context, false, widgetDayNum)));
		remoteViews.setImageViewBitmap(R.id.imag2, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(sConditionFor[2], false, context, false, widgetDayNum)));
		remoteViews.setImageViewBitmap(R.id.imag3, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(sConditionFor[3], false, context, false, widgetDayNum)));
		remoteViews.setImageViewBitmap(R.id.imag4, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(sConditionFor[4], false, context, false, widgetDayNum)));
		remoteViews.setImageViewBitmap(R.id.imag5, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(sConditionFor[5], false, context, false, widgetDayNum)));

		Boolean alerts = false;
		SharedPreferences PM = PreferenceManager.getDefaultSharedPreferences(context);
		// Alerts are on unless the user turns them off. With "alertsnotifmylocation" set, only the
		// widget whose key number is 1 can show the alert icon.
		if (PM.getBoolean("weatheralerts", true))
		{		
			Boolean alnotmylocation = PM.getBoolean("alertsnotifmylocation", false);
			if (alnotmylocation && widgetDayNum != 1) alerts = false; 
			else
			{
				int alertCount = 0;
				// A count that cannot be parsed stays 0, which shows no alert.
				try { alertCount = Integer.parseInt(WeatherHelper.loadPreference(widgetDayNum + "alerts", "0", context)); } catch (NumberFormatException e) { }
				if (alertCount > 0) alerts = true;
			}
		}
		// When there is no alert, the icon view is still set to another drawable so it does not
		// keep an older alert image.
		if (alerts) remoteViews.setImageViewResource(R.id.alerticon, 
				R.drawable.alert);
		else remoteViews.setImageViewResource(R.id.alerticon, 
				R.drawable.w_on0);
		
		int wback;
		String swback;
		swback = WeatherHelper.loadPreference("widgetback2", "939524096", context);
        // A value that cannot be parsed becomes -1 here, which is not the same as the default
        // string.
        try { wback = Integer.parseInt(swback); } catch (NumberFormatException e) { wback = -1; }
		remoteViews.setInt(R.id.LinearLayout01, "setBackgroundColor", wback);
		
		String condition = actCondition;
		// At night the condition text has "Sunny" replaced with "Clear" before translation. The
		// icon above still uses the unmodified actCondition.
		if (WeatherHelper.isNight (context, widgetDayNum )) condition = condition.replace("Sunny", "Clear");
		
		LanguageStrings localstr = new LanguageStrings(context);

		remoteViews.setTextViewText(R.id.condwidget, WeatherHelper.translateText (localstr, condition ));
		remoteViews.setTextColor(R.id.condwidget, tempfont);

		// days of forecast
		Calendar cal = Calendar.getInstance();
		// Each add moves one more day ahead, so day1 is tomorrow and day5 is five days out. If
		// today is Friday, dayOFWeek1 is Saturday (7) and dayOFWeek2 is Sunday (1).
		cal.add(Calendar.DATE, 1);
		int dayOFWeek1 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DATE, 1);
		int dayOFWeek2 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DATE, 1);
		int dayOFWeek3 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DATE, 1);
		int dayOFWeek4 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DATE, 1);
		int dayOFWeek5 = cal.get(Calendar.DAY_OF_WEEK);

		remoteViews.setTextViewText(R.id.day1, WeatherHelper.getDayName(dayOFWeek1, false, localstr));
		remoteViews.setTextColor(R.id.day1, tempfont);
		remoteViews.setTextViewText(R.id.day2, WeatherHelper.getDayName(dayOFWeek2, false, localstr));
		remoteViews.setTextColor(R.id.day2, tempfont);
		remoteViews.setTextViewText(R.id.day3, WeatherHelper.getDayName(dayOFWeek3, false, localstr));
		remoteViews.setTextColor(R.id.day3, tempfont);
		remoteViews.setTextViewText(R.id.day4, WeatherHelper.getDayName(dayOFWeek4, false, localstr));
		remoteViews.setTextColor(R.id.day4, tempfont);
		remoteViews.setTextViewText(R.id.day5, WeatherHelper.getDayName(dayOFWeek5, false, localstr));
		remoteViews.setTextColor(R.id.day5, tempfont);
		
		// Each day uses two text views: the back value plus "°", then "/" with the front value.
		remoteViews.setTextViewText(R.id.temp1, sDayBackFor[1] + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp1, whigh);
		remoteViews.setTextViewText(R.id.temp2, "/" + sDayFor[1]  + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp2,wlow);
		remoteViews.setTextViewText(R.id.temp3, sDayBackFor[2] + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp3, whigh);
		remoteViews.setTextViewText(R.id.temp4, "/" + sDayFor[2]  + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp4, wlow);
		remoteViews.setTextViewText(R.id.temp5, sDayBackFor[3] + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp5, whigh);
		remoteViews.setTextViewText(R.id.temp6, "/" + sDayFor[3]  + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp6,wlow);
		remoteViews.setTextViewText(R.id.temp7, sDayBackFor[4] + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp7, whigh);
		remoteViews.setTextViewText(R.id.temp8, "/" + sDayFor[4]  + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp8,wlow);
		remoteViews.setTextViewText(R.id.temp9, sDayBackFor[5] + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp9, whigh);
		remoteViews.setTextViewText(R.id.temp10, "/" + sDayFor[5]  + "\u00b0" ); 
		remoteViews.setTextColor(R.id.temp10,wlow);

		// The click intent must be attached before updateAppWidget, because that call sends the
		// views as they stand.
		setMainClickIntent(context, remoteViews, widgetId);

		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		
		// Called only after the views have been sent, since translateText and getDayName read from
		// localstr before this point.
		if (localstr != null) localstr.clearStrings();
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The superclass dispatches the standard widget actions first. The code below then also
		// runs for every intent it receives.
		super.onReceive(context, intent);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int widgetId = 0;

		Bundle bdl = intent.getExtras();
		if (bdl != null)
		{
			// The widget id is searched under several extra names in turn. 0 means none was found,
			// so a real id of 0 cannot be targeted.
			widgetId = bdl.getInt("appWidgetId", 0);
			if (widgetId == 0) widgetId = bdl.getInt("widgetid", 0);
			if (widgetId == 0) widgetId = intent.getIntExtra("widgetId", 0);
			if (widgetId == 0) widgetId = intent.getIntExtra("appWidgetId", 0);
		}
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
		{
			// A delete broadcast without an id does nothing.
			if (widgetId != 0)
			{
				WeatherHelper.clearWidgetSettings (widgetId, context);
				onDeleted(context, new  int [] { widgetId });
			}
		} else
		{
			// With no id, every placed instance with a non-zero id is redrawn.
			if (widgetId != 0) refreshWidget(context, appWidgetManager, widgetId);
			else
			{
				int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), weatherwidget.class.getName()));
				for(int i=0; i<allWidgetIds.length; i++)
				{
					if (allWidgetIds[i] != 0) refreshWidget(context, appWidgetManager, allWidgetIds[i]);
				}
			}
		}
	}

	/**
	 * Makes a tap anywhere on mainlayout open the app through a launcher MAIN intent tagged with
	 * the "activitycaller" extra. CLEAR_TOP with SINGLE_TOP brings an existing activity instance
	 * forward rather than stacking a new one.
	 */
	public void setMainClickIntent(Context context, RemoteViews remoteViews, int widgetId)
	{
		PackageManager manager = context.getPackageManager();
	    Intent mainClickIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
	    mainClickIntent.putExtra("activitycaller", WeatherService.msgRefresh );		
	    mainClickIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    try
	    {
	    	ComponentName cn = new ComponentName(context.getApplicationInfo().packageName.toString(), 
	    										 context.getApplicationInfo().packageName.toString() + ".NorriTixActivity");
	    	// getActivityInfo throws NameNotFoundException if the activity is not declared. In
	    	// that case setComponent is skipped.
	    	manager.getActivityInfo(cn, PackageManager.GET_META_DATA);
	    	mainClickIntent.setComponent(cn);
	    }	    
	    catch(PackageManager.NameNotFoundException e)
	    { 
	       // activity not found: the intent is left without an explicit component
	    }
	    // Every widget uses the same request code and an equal intent, so all instances share one
	    // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras on each call.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, WeatherService.msgRefresh, mainClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    remoteViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
	}

}
