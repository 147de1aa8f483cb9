/*
 * Draws a flip-clock home-screen widget with current weather and pushes it to every placed
 * instance. onEnabled, onUpdate and onReceive all take the same path: pick a layout by API level,
 * attach click actions with bindClickIntents, fill it with populateWidgetViews, then hand it to
 * AppWidgetManager. All state lives in preferences read and written through WeatherHelper and the
 * default SharedPreferences, so a redraw only reflects what is stored at that moment. Broadcasts
 * built by createActionIntent come back through onReceive, which stores the change and redraws.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.rentenex.BillingManager;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps no fields, so each callback rebuilds every view from preferences and nothing carries over
 * between broadcasts.
 */
public class flipclockwidget2 extends AppWidgetProvider
{
	/**
	 * Redraws every instance already placed for this provider, using the same build sequence as
	 * onUpdate and onReceive.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thiswidget = new ComponentName(
				context.getPackageName(),flipclockwidget2.class.getName()
			);
		// Asks for all ids of this provider rather than taking any from the broadcast, so the loop
		// may run zero times when none are placed.
		int[] allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thiswidget);
		
		for(int iteratewidgetid=0; iteratewidgetid<allWidgetIds.length;iteratewidgetid++)
		{
			RemoteViews remoteviews;
 	    	// setViewPadding and setTextViewTextSize exist only from Jelly Bean on, so older
 	    	// devices get the "_inheriter" layout, whose sizes come from swapping child layouts in
 	    	// populateWidgetViews.
 	    	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_inheriter);
 	    	}
 	    	else
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view);
 	    	}
			// A fresh RemoteViews is built for each id, so no click action or child layout from an
			// earlier draw is carried into this one.
			bindClickIntents(context,remoteviews);
			populateWidgetViews(context,remoteviews,allWidgetIds[iteratewidgetid]);
			// updateAppWidget replaces the whole stored view for that id with the actions
			// collected above.
			appWidgetManager.updateAppWidget(allWidgetIds[iteratewidgetid], remoteviews);
		}
	}
	
	/**
	 * Redraws only the ids the system passes in, after an optional one-time demo start.
	 */
	@Override
	public void onUpdate(
			Context context,
			AppWidgetManager appWidgetManager,
			int[] appWidgetIds
		) 
	{
		super.onUpdate(context,appWidgetManager,appWidgetIds);
		// autostart the demo once
		if(WeatherHelper.loadPreference("flipclockautodemo","",context).equals(""))
		{
			WeatherHelper.savePreference("flipclockautodemo","1",context);
			//start the demo
			startDemoService(context);
		}
		
		// Same build sequence as onEnabled, once for each id in the array the system passed in.
		for(int i = 0; i < appWidgetIds.length; i++)
		{
			RemoteViews remoteviews;
 	    	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_inheriter);
 	    	}
 	    	else
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view);
 	    	}
			bindClickIntents(context,remoteviews);
			populateWidgetViews(context,remoteviews,appWidgetIds[i]);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteviews);
		}
	}

	/**
	 * Handles deletions, demo starts and help dismissal, then redraws one widget when an id can be
	 * found in the intent, or all of them otherwise. It runs after super.onReceive has dispatched
	 * the standard widget callbacks, so any broadcast that is not a handled deletion ends with a
	 * redraw here.
	 */
	@Override
	public void onReceive(
			Context context,
			Intent intent
		)
	{
		super.onReceive(context,intent);
		// Zero stands for "no id found" throughout this method; every lookup below also defaults
		// to 0.
		int appWidgetId = 0;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			// Tries the standard single-id extra first, then "widgetid", then "widgetId", each
			// only while the result is still 0. An intent carrying only the standard id array
			// yields 0 and so redraws all widgets.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,0);
			if(appWidgetId == 0)
			{
				appWidgetId = extras.getInt("widgetid",0);
			}
			if(appWidgetId == 0)
			{
				appWidgetId = intent.getIntExtra("widgetId", 0);
			}
			if(appWidgetId == 0)
			{
				appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,0);
			}
		}
		if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
		{
			if(appWidgetId != 0)
			{
				// Stored settings for the id are cleared and onDeleted runs. The return skips the
				// redraw at the end, so a removed widget is not pushed again. A deletion without a
				// usable id falls through and redraws all remaining widgets.
				WeatherHelper.clearWidgetSettings(appWidgetId,context);
				int[] widgetids = {appWidgetId};
				onDeleted(context,widgetids);
				return;
			}
		}
		else if(intent.getAction().equals("FLIPCLOCKWIDGET_STARTDEMO"))
		{
			// Starts the demo on demand; the redraw below still runs.
			startDemoService(context);
		}
		else if(intent.getAction().equals("intent_flipclock_dismiss_help"))
		{
			// Storing "1" hides the help overlay; the redraw that follows reads this value, so the
			// overlay disappears right after the tap.
			WeatherHelper.savePreference("flipclockwidgethelp","1",context);
		}
		// The broadcast from createActionIntent carries no id, so taps on the help button take the
		// all-widgets branch below.
		if(appWidgetId != 0)
		{
			RemoteViews remoteviews;
 	    	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_inheriter);
 	    	}
 	    	else
 	    	{
 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view);
 	    	}
			bindClickIntents(context,remoteviews);
			populateWidgetViews(context,remoteviews,appWidgetId);
			AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteviews);
		}
		else
		{
			ComponentName thiswidget = new ComponentName(
					context.getPackageName(),flipclockwidget2.class.getName()
				);
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thiswidget);
			for(int iteratewidgetid=0; iteratewidgetid<allWidgetIds.length; iteratewidgetid++)
			{
				// Id 0 is skipped so the "no id" marker is never drawn to.
				if(allWidgetIds[iteratewidgetid] != 0)
				{
					RemoteViews remoteviews;
		 	    	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
		 	    	{
		 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_inheriter);
		 	    	}
		 	    	else
		 	    	{
		 	    		remoteviews = new RemoteViews(context.getPackageName(),R.layout.flipwidget2view);
		 	    	}
					bindClickIntents(context,remoteviews);
					populateWidgetViews(context,remoteviews,allWidgetIds[iteratewidgetid]);
					AppWidgetManager.getInstance(context).updateAppWidget(allWidgetIds[iteratewidgetid], remoteviews);
				}
			}
		}
	}

	/**
	 * Builds the whole widget face for one id. It reads time, date, per-location weather and many
	 * display preferences, turns size names into dp or sp values, and writes them all into views.
	 * On older devices it swaps child layouts instead of setting sizes directly. Near the end it
	 * overrides the face with fixed text when no qualifying purchase exists. It also writes the
	 * charging state back to preferences, so each call has side effects beyond views.
	 */
	@SuppressWarnings("deprecation")
	public void populateWidgetViews(Context context, RemoteViews views, int appWidgetId)
 	{
		// Stays "0000" when the formatted time is neither 4 nor 5 characters long, so the flip
		// digits then read 00:00.
		String digits[] = {"0","0","0","0"};
		LanguageStrings languagestrs = new LanguageStrings(context);
		
		// preferences
		SharedPreferences appSharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		// the widget is locked when the license check fails
		boolean locked = appSharedPrefs != null
				&& !BillingManager.hasAnyPurchase(appSharedPrefs, BillingManager.rewardIds[16], 0, BillingManager.rewardIds[14], 0);
		
		// The returned identifier selects which location's weather is shown; it is prefixed to
		// preference keys, so identifier 3 reads "3tempACT", "3townname" and so on.
		int locidentifier = WeatherHelper.registerWidget(appWidgetId,WeatherService.msgDailyReset,context);
		
		//Clock View
		Boolean setdate = appSharedPrefs.getBoolean("clockwidgetdate", false);
		Boolean setdayname = appSharedPrefs.getBoolean("clockwidgetdayname", false);
		String timeformat = WeatherHelper.loadPreference("timeFormat","hh:mm",context);
		String dateformat = WeatherHelper.loadPreference("dateFormat","DD.MM.YYYY",context);
		Boolean AMPM = appSharedPrefs.getBoolean("ampmFormat", false);// true: 24-hour display
		Boolean mylocationtime = appSharedPrefs.getBoolean("widgettimemylocation", false);
		
		// With "widgettimemylocation" on, the time comes from the offset of the widget's location
		// instead of the device zone.
		Date d;
		if(mylocationtime)
		{
			// The zone id is "GMT" followed by whatever offset text TimeZoneHelper returns for
			// this location.
			String TZ = "GMT"+TimeZoneHelper.formatOffset(context,locidentifier);
			d = WeatherHelper.getTimeInZone(TZ);
		}
		else
		{
			d = new Date();
		}
		
		// Upper-case Y and D become pattern letters, so the default "DD.MM.YYYY" becomes
		// "dd.MM.yyyy" before formatting.
		dateformat = dateformat.replace("Y", "y");
		dateformat = dateformat.replace("D", "d");
		// checkmonth holds the current month number taken from d; it stays 0 only if that text
		// cannot be parsed.
		int checkmonth = 0;
		try
		{
			checkmonth = Integer.parseInt(DateFormat.format("M", d).toString());
		}
		catch(NumberFormatException nfe)
		{
			//
		}
		// A "March" or "Mar" token in the stored date format becomes a placeholder that is
		// replaced after formatting by the localized month name. If the month could not be read,
		// the token falls back to the platform's month pattern instead.
		if(checkmonth > 0)
		{
			dateformat = dateformat.replace("March", "XXXX");
			dateformat = dateformat.replace("Mar", "XXX");
		}
		else
		{
			dateformat = dateformat.replace("March", "MMMM");
			dateformat = dateformat.replace("Mar", "MMM");
		}
		// The AM/PM marker has dots removed and is upper-cased, so "p.m." is shown as "PM".
		String nowampm = DateFormat.format("a", d).toString();
		nowampm = nowampm.replace(".", "").toUpperCase();
		// Hour of day as a number; it is written straight into the time pattern below, so only
		// minutes are left for DateFormat to format.
		Integer checkhour = Integer.parseInt(DateFormat.format("kk", d).toString());
		// 24-hour branch: with "hh:mm" and hour 9 the pattern becomes "09:mm". Once "hh" is
		// replaced no "h" remains, so the second replace only acts on a single-"h" pattern such as
		// "h:mm", which becomes "9:mm".
		if(AMPM)
		{
			String realhour = checkhour.toString();
			if(timeformat.indexOf("hh") != -1 && checkhour < 10)
			{
				realhour = "0" + realhour;
			}
			timeformat = timeformat.replace("hh",realhour);
			timeformat = timeformat.replace("h",realhour);
		}
		else
		{
			// 12-hour branch: hour 15 becomes 3, and hour 0 becomes 12, so "hh:mm" turns into
			// "03:mm" and "h:mm" into "3:mm".
			if(checkhour > 12)
			{
				checkhour = checkhour - 12;
			}
			if(checkhour == 0)
			{
				checkhour = 12;
			}
			String realhour = checkhour.toString();
			if(timeformat.indexOf("hh") != -1 && checkhour < 10)
			{
				realhour = "0" + realhour;
			}
			timeformat = timeformat.replace("hh",realhour);
			timeformat = timeformat.replace("h",realhour);
		}
		// Only the minute fields are still patterns at this point; for example "15:mm" formats to
		// "15:42".
		String timetoformat = (String) DateFormat.format(timeformat, d);
		String tformat = (String) DateFormat.format(dateformat, d);
		String tdate = tformat;
		// The placeholder left in the date pattern passes through formatting unchanged and is
		// swapped here for the long or short month name from LanguageStrings.
		if(checkmonth > 0)
		{
			if(dateformat.contains("XXXX"))
			{
				tdate = tdate.replace("XXXX",WeatherHelper.getMonthName(checkmonth,true,languagestrs));
			}
			else
			{
				tdate = tdate.replace("XXX",WeatherHelper.getMonthName(checkmonth,false,languagestrs));
			}
		}
		// "15:42" gives the digits 1, 5, 4, 2, skipping the separator at index 2. The 4-character
		// case such as "9:42" gets a leading "0", so it shows as 0942.
		if(timetoformat.length() == 5)
		{
			digits[0] = timetoformat.substring(0,1);
			digits[1] = timetoformat.substring(1,2);
			digits[2] = timetoformat.substring(3,4);
			digits[3] = timetoformat.substring(4,5);
		}
		else if(timetoformat.length() == 4)
		{
			// Pads the single-digit hour, so "9:42" becomes the digits 0, 9, 4, 2.
			digits[0] = "0";
			digits[1] = timetoformat.substring(0,1);
			digits[2] = timetoformat.substring(2,3);
			digits[3] = timetoformat.substring(3,4);
		}
		
		// Colors are stored as decimal text of a packed color int; text that cannot be parsed
		// keeps the default given here.
		int fontcolor = -1;
		try
		{
			fontcolor = Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1","-1",context));
		}
		catch(NumberFormatException e)
		{
			//
		}
		
		int whightempcolor = -1;
		try
		{
			whightempcolor = Integer.parseInt(WeatherHelper.loadPreference("whightempcolor","-1",context));
		}
		catch(NumberFormatException e)
		{
			//
		}
		
		// The default here matches the preference default passed on the next line, so missing and
		// unparseable values give the same color.
		int wlowtempcolor = -5592406;
		try
		{
			wlowtempcolor = Integer.parseInt(WeatherHelper.loadPreference("wlowtempcolor","-5592406",context));
		}
		catch(NumberFormatException e)
		{
			//
		}
		
		// Weather values are per location and keyed by the identifier prefix; "-" and "---" are
		// shown when nothing is stored yet.
		String condition = WeatherHelper.loadPreference(locidentifier+"actcondition","---", context);
		String tempACT = WeatherHelper.loadPreference(locidentifier+"tempACT","-", context);
		String tempH;
		String tempL;
		String temporder = WeatherHelper.loadPreference("displaytemporder","High/Low", context);
		if(temporder.equals("Low/High"))
		{
			// the upper field shows the low temperature and the lower field the high one
			tempL = WeatherHelper.loadPreference(locidentifier+"tempH","-", context);
			tempH = WeatherHelper.loadPreference(locidentifier+"tempL","-", context);
			// Swapping the colors along with the values keeps each temperature in its own color
			// after the fields trade places.
			int colorchange = whightempcolor;
			whightempcolor = wlowtempcolor;
			wlowtempcolor = colorchange;
		}
		else
		{
			tempL = WeatherHelper.loadPreference(locidentifier+"tempL","-", context);
			tempH = WeatherHelper.loadPreference(locidentifier+"tempH","-", context);
		}
		String cityselected = WeatherHelper.loadPreference(locidentifier+"townname","---",context);
		
		// Stored temperatures are converted only when the unit preference is not °C; the
		// conversion itself lives in WeatherHelper.
		String tempUnit = WeatherHelper.loadPreference("tempFormat","\u00B0C",context);
		if(!tempUnit.equals("\u00B0C"))
		{
			tempACT = WeatherHelper.convertTemperature(tempACT);
			tempL = WeatherHelper.convertTemperature(tempL);
			tempH = WeatherHelper.convertTemperature(tempH);
		}
		// Everything from the degree sign on is cut, so "21°F" becomes "21"; the views add a plain
		// degree sign back later.
		int indexofdegree = tempACT.indexOf("\u00B0");
		if(indexofdegree != -1)
		{
			tempACT = tempACT.substring(0,indexofdegree);
		}
		indexofdegree = tempL.indexOf("\u00B0");
		if(indexofdegree != -1)
		{
			tempL = tempL.substring(0,indexofdegree);
		}
		indexofdegree = tempH.indexOf("\u00B0");
		if(indexofdegree != -1)
		{
			tempH = tempH.substring(0,indexofdegree);
		}
		// A stored value of "-146" after stripping is shown as a dash rather than a number.
		if(tempACT.equals("-146"))
		{
			tempACT = "-";
		}
		if(tempL.equals("-146"))
		{
			tempL = "-";
		}
		if(tempH.equals("-146"))
		{
			tempH = "-";
		}
		// Each ", " in the place name starts a new line, so "Town, Region" takes two lines.
		cityselected = cityselected.replace(", ", "\n");
		
		// These are the sizes used when a size preference holds a name not matched below. The icon
		// value starts at 20, so an unknown icon size setting behaves like "60%".
		int percentagesizeclock = 0;
		int percentagesizeback = 0;
		int percentagesizeicon = 20;
		int wday = 13;
		int wdate = 13;
		int wtemp = 13;
		int wlocation = 11;
		int wampm = 13;
		// A percentage name becomes a side padding in dp: "90%" gives 5 dp and "10%" gives 64 dp.
		// Larger padding leaves less room, so the clock draws smaller.
		String sizeclock = WeatherHelper.loadPreference("flipclockwidget_clocksize","100%",context);
		if(sizeclock.equals("100%"))
		{
			percentagesizeclock = 0;
		}
		else if(sizeclock.equals("90%"))
		{
			percentagesizeclock = 5;
		}
		else if(sizeclock.equals("80%"))
		{
			percentagesizeclock = 10;
		}
		else if(sizeclock.equals("70%"))
		{
			percentagesizeclock = 17;
		}
		else if(sizeclock.equals("60%"))
		{
			percentagesizeclock = 25;
		}
		else if(sizeclock.equals("50%"))
		{
			percentagesizeclock = 32;
		}
		else if(sizeclock.equals("40%"))
		{
			percentagesizeclock = 40;
		}
		else if(sizeclock.equals("30%"))
		{
			percentagesizeclock = 48;
		}
		else if(sizeclock.equals("20%"))
		{
			percentagesizeclock = 56;
		}
		else if(sizeclock.equals("10%"))
		{
			percentagesizeclock = 64;
		}
		// Same mapping as the clock size, applied to the full background instead of the clock.
		String sizeback = WeatherHelper.loadPreference("flipclockwidget_backsize","100%",context);
		if(sizeback.equals("100%"))
		{
			percentagesizeback = 0;
		}
		else if(sizeback.equals("90%"))
		{
			percentagesizeback = 5;
		}
		else if(sizeback.equals("80%"))
		{
			percentagesizeback = 10;
		}
		else if(sizeback.equals("70%"))
		{
			percentagesizeback = 17;
		}
		else if(sizeback.equals("60%"))
		{
			percentagesizeback = 25;
		}
		else if(sizeback.equals("50%"))
		{
			percentagesizeback = 32;
		}
		else if(sizeback.equals("40%"))
		{
			percentagesizeback = 40;
		}
		else if(sizeback.equals("30%"))
		{
			percentagesizeback = 48;
		}
		else if(sizeback.equals("20%"))
		{
			percentagesizeback = 56;
		}
		else if(sizeback.equals("10%"))
		{
			percentagesizeback = 64;
		}
		// Settings icon size: "Invisible" gives -1, which hides the icon later. Small, Normal and
		// Big give paddings of 2, 1 and 0 dp, so Big draws largest. An unknown name gives 0, the
		// same as Big.
		String settingsizeback = WeatherHelper.loadPreference("flipclockwidget_settings","Normal",context);
		int settingsizeback2 = 0;
		if(settingsizeback.equals("Invisible"))
		{
			settingsizeback2 = -1;
		}
		else if(settingsizeback.equals("Small"))
		{
			settingsizeback2 = 2;
		}
		else if(settingsizeback.equals("Normal"))
		{
			settingsizeback2 = 1;
		}
		else if(settingsizeback.equals("Big"))
		{
			settingsizeback2 = 0;
		}
		// Icon padding uses its own, flatter steps than the clock and back sizes, from 0 dp at
		// "100%" to 50 dp at "10%".
		String sizeicon = WeatherHelper.loadPreference("flipclockwidget_iconsize","100%",context);
		if(sizeicon.equals("100%"))
		{
			percentagesizeicon = 0;
		}
		else if(sizeicon.equals("90%"))
		{
			percentagesizeicon = 5;
		}
		else if(sizeicon.equals("80%"))
		{
			percentagesizeicon = 10;
		}
		else if(sizeicon.equals("70%"))
		{
			percentagesizeicon = 15;
		}
		else if(sizeicon.equals("60%"))
		{
			percentagesizeicon = 20;
		}
		else if(sizeicon.equals("50%"))
		{
			percentagesizeicon = 25;
		}
		else if(sizeicon.equals("40%"))
		{
			percentagesizeicon = 31;
		}
		else if(sizeicon.equals("30%"))
		{
			percentagesizeicon = 37;
		}
		else if(sizeicon.equals("20%"))
		{
			percentagesizeicon = 43;
		}
		else if(sizeicon.equals("10%"))
		{
			percentagesizeicon = 50;
		}
		
		// Before Jelly Bean, padding cannot be set on RemoteViews, so each size step picks a
		// prebuilt child layout and places it in the matching container.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
  	    {
  	    	// Clearing the container first keeps exactly one child in it, since each call adds a
  	    	// new one.
  	    	views.removeAllViews(R.id.paddinginheriter);
  	    	if(percentagesizeclock == 5)
  	    	{
  	    		views.addView(R.id.paddinginheriter, new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback90));
  	    	}
  	    	else if(percentagesizeclock == 10)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback80));
  	    	}
  	    	else if(percentagesizeclock == 17)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback70));
  	    	}
  	    	else if(percentagesizeclock == 25)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback60));
  	    	}
  	    	else if(percentagesizeclock == 32)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback50));
  	    	}
  	    	else if(percentagesizeclock == 40)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback30));
  	    	}
  	    	else if(percentagesizeclock == 48)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback30));
  	    	}
  	    	else if(percentagesizeclock == 56)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback20));
  	    	}
  	    	else if(percentagesizeclock == 64)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback10));
  	    	}
  	    	else if(percentagesizeclock == 0)
  	    	{
  	    		views.addView(R.id.paddinginheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_clockback0));
  	    	}
  	    	views.removeAllViews(R.id.backinheriter);
  	    	if(percentagesizeback == 5)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback90));
  	    	}
  	    	else if(percentagesizeback == 10)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback80));
  	    	}
  	    	else if(percentagesizeback == 17)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback70));
  	    	}
  	    	else if(percentagesizeback == 25)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback60));
  	    	}
  	    	else if(percentagesizeback == 32)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback50));
  	    	}
  	    	else if(percentagesizeback == 40)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback30));
  	    	}
  	    	else if(percentagesizeback == 48)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback30));
  	    	}
  	    	else if(percentagesizeback == 56)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback20));
  	    	}
  	    	else if(percentagesizeback == 64)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback10));
  	    	}
  	    	else if(percentagesizeback == 0)
  	    	{
  	    		views.addView(R.id.backinheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_totalback0));
  	    	}
  	    	// Settings icon layout: -1 and 0 both fall to the large layout here, because
  	    	// visibility is decided separately further down.
  	    	views.removeAllViews(R.id.linearLayout5inheriter);
  	    	if(settingsizeback2 == 2)
  	    	{
  	    		views.addView(R.id.linearLayout5inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_settingsicons));
  	    	}
  	    	else if(settingsizeback2 == 1)
  	    	{
  	    		views.addView(R.id.linearLayout5inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_settingsiconm));
  	    	}
  	    	else
  	    	{
  	    		views.addView(R.id.linearLayout5inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_settingsiconl));
  	    	}
  	    	// Any icon padding without its own layout, including the default 0, gets the full-size
  	    	// icon layout.
  	    	views.removeAllViews(R.id.linearLayout6inheriter);
  	    	if(percentagesizeicon == 50)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon10));
  	    	}
  	    	else if(percentagesizeicon == 43)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon20));
  	    	}
  	    	else if(percentagesizeicon == 37)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon30));
  	    	}
  	    	else if(percentagesizeicon == 31)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon40));
  	    	}
  	    	else if(percentagesizeicon == 25)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon50));
  	    	}
  	    	else if(percentagesizeicon == 20)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon60));
  	    	}
  	    	else if(percentagesizeicon == 15)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon70));
  	    	}
  	    	else if(percentagesizeicon == 10)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon80));
  	    	}
  	    	else if(percentagesizeicon == 5)
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon90));
  	    	}
  	    	else
  	    	{
  	    		views.addView(R.id.linearLayout6inheriter,new RemoteViews(context.getPackageName(),R.layout.flipwidget2view_icon100));
  	    	}
  	    }
		
		// Names map to sizes: Tiny, Small, Normal, Big and Huge give 10, 12, 13, 15 and 17 for the
		// condition text. An unknown name keeps the Normal size.
		String sizeName = WeatherHelper.loadPreference("flipclockwidget_condition","Normal",context);
		int conditionTextSize = 13;
		if(sizeName.equals("Tiny"))
		{
			conditionTextSize = 10;
		}
		else if(sizeName.equals("Small"))
		{
			conditionTextSize = 12;
		}
		else if(sizeName.equals("Normal"))
		{
			conditionTextSize = 13;
		}
		else if(sizeName.equals("Big"))
		{
			conditionTextSize = 15;
		}
		else if(sizeName.equals("Huge"))
		{
			conditionTextSize = 17;
		}
		sizeName = WeatherHelper.loadPreference("flipclockwidget_temp","Normal",context);
		int temperatureTextSize = 41;
		if(sizeName.equals("Tiny"))
		{
			temperatureTextSize = 23;
		}
		else if(sizeName.equals("Small"))
		{
			temperatureTextSize = 32;
		}
		else if(sizeName.equals("Normal"))
		{
			temperatureTextSize = 41;
		}
		else if(sizeName.equals("Big"))
		{
			temperatureTextSize = 50;
		}
		else if(sizeName.equals("Huge"))
		{
			temperatureTextSize = 59;
		}
		// wtemp sizes both the high and the low forecast fields.
		sizeName = WeatherHelper.loadPreference("flipclockwidget_hilo","Normal",context);
		if(sizeName.equals("Tiny"))
		{
			wtemp = 10;
		}
		else if(sizeName.equals("Small"))
		{
			wtemp = 12;
		}
		else if(sizeName.equals("Normal"))
		{
			wtemp = 13;
		}
		else if(sizeName.equals("Big"))
		{
			wtemp = 15;
		}
		else if(sizeName.equals("Huge"))
		{
			wtemp = 17;
		}
		sizeName = WeatherHelper.loadPreference("flipclockwidget_location","Normal",context);
		if(sizeName.equals("Tiny"))
		{
			wlocation = 8;
		}
		else if(sizeName.equals("Small"))
		{
			wlocation = 10;
		}
		else if(sizeName.equals("Normal"))
		{
			wlocation = 11;
		}
		else if(sizeName.equals("Big"))
		{
			wlocation = 13;
		}
		else if(sizeName.equals("Huge"))
		{
			wlocation = 15;
		}
		sizeName = WeatherHelper.loadPreference("flipclockwidget_dayname","Normal",context);
		if(sizeName.equals("Tiny"))
		{
			wday = 9;
		}
		else if(sizeName.equals("Small"))
		{
			wday = 11;
		}
		else if(sizeName.equals("Normal"))
		{
			wday = 13;
		}
		else if(sizeName.equals("Big"))
		{
			wday = 15;
		}
		else if(sizeName.equals("Huge"))
		{
			wday = 17;
		}
		sizeName = WeatherHelper.loadPreference("flipclockwidget_date","Normal",context);
		if(sizeName.equals("Tiny"))
		{
			wdate = 9;
		}
		else if(sizeName.equals("Small"))
		{
			wdate = 11;
		}
		else if(sizeName.equals("Normal"))
		{
			wdate = 13;
		}
		else if(sizeName.equals("Big"))
		{
			wdate = 15;
		}
		else if(sizeName.equals("Huge"))
		{
			wdate = 17;
		}
		// AM/PM text defaults to "Small", which is 11, unlike the other texts, which default to
		// Normal.
		sizeName = WeatherHelper.loadPreference("flipclockwidget_ampm","Small",context);
		if(sizeName.equals("Tiny"))
		{
			wampm = 9;
		}
		else if(sizeName.equals("Small"))
		{
			wampm = 11;
		}
		else if(sizeName.equals("Normal"))
		{
			wampm = 13;
		}
		else if(sizeName.equals("Big"))
		{
			wampm = 15;
		}
		else if(sizeName.equals("Huge"))
		{
			wampm = 17;
		}
		// The three spacer preferences map None to Huge onto 0 to 50 dp in steps of 10. They
		// become bottom padding below the icon, the temperature and the condition.
		String clockspacer = WeatherHelper.loadPreference("flipclockwidget_iconpadding","None",context);
		int clockspacer2 = 0;
		if(clockspacer.equals("None"))
		{
			clockspacer2 = 0;
		}
		else if(clockspacer.equals("Tiny"))
		{
			clockspacer2 = 10;
		}
		else if(clockspacer.equals("Small"))
		{
			clockspacer2 = 20;
		}
		else if(clockspacer.equals("Normal"))
		{
			clockspacer2 = 30;
		}
		else if(clockspacer.equals("Big"))
		{
			clockspacer2 = 40;
		}
		else if(clockspacer.equals("Huge"))
		{
			clockspacer2 = 50;
		}
		clockspacer = WeatherHelper.loadPreference("flipclockwidget_temppadding","None",context);
		int clockspacer3 = 0;
		if(clockspacer.equals("None"))
		{
			clockspacer3 = 0;
		}
		else if(clockspacer.equals("Tiny"))
		{
			clockspacer3 = 10;
		}
		else if(clockspacer.equals("Small"))
		{
			clockspacer3 = 20;
		}
		else if(clockspacer.equals("Normal"))
		{
			clockspacer3 = 30;
		}
		else if(clockspacer.equals("Big"))
		{
			clockspacer3 = 40;
		}
		else if(clockspacer.equals("Huge"))
		{
			clockspacer3 = 50;
		}
		clockspacer = WeatherHelper.loadPreference("flipclockwidget_condpadding","None",context);
		int clockspacer4 = 0;
		if(clockspacer.equals("None"))
		{
			clockspacer4 = 0;
		}
		else if(clockspacer.equals("Tiny"))
		{
			clockspacer4 = 10;
		}
		else if(clockspacer.equals("Small"))
		{
			clockspacer4 = 20;
		}
		else if(clockspacer.equals("Normal"))
		{
			clockspacer4 = 30;
		}
		else if(clockspacer.equals("Big"))
		{
			clockspacer4 = 40;
		}
		else if(clockspacer.equals("Huge"))
		{
			clockspacer4 = 50;
		}
		
		// Picks the full background image; values outside 1 to 10 set nothing and leave the
		// layout's own image.
		int backskin = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clockback","1",context),1);
		if(backskin == 1)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal1);
		}
		else if(backskin == 2)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal2);
		}
		else if(backskin == 3)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal3);
		}
		else if(backskin == 4)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbackv0);
		}
		else if(backskin == 5)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal5);
		}
		else if(backskin == 6)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal6);
		}
		else if(backskin == 7)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal7);
		}
		else if(backskin == 8)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal8);
		}
		else if(backskin == 9)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal9);
		}
		else if(backskin == 10)
		{
			views.setImageViewResource(R.id.fliptotalback,R.drawable.clockbacktotal10);
		}
		
		// Horizontal AM/PM position in dp: "0" is 22, and each step left or right moves it by 4
		// dp. An unknown name gives 0.
		String ampmplace = WeatherHelper.loadPreference("flipclockwidget_ampm_x","0",context);
		int ampmplace2 = 0;
		if(ampmplace.equals("Left --"))
		{
			ampmplace2 = 14;
		}
		else if(ampmplace.equals("Left -"))
		{
			ampmplace2 = 18;
		}
		else if(ampmplace.equals("0"))
		{
			ampmplace2 = 22;
		}
		else if(ampmplace.equals("Right +"))
		{
			ampmplace2 = 26;
		}
		else if(ampmplace.equals("Right ++"))
		{
			ampmplace2 = 30;
		}
		// Vertical AM/PM position in dp, centered on 104 for "0". Steps are 4 or 5 dp, and an
		// unknown name gives 0.
		ampmplace = WeatherHelper.loadPreference("flipclockwidget_ampm_y","0",context);
		int ampmplace3 = 0;
		if(ampmplace.equals("Top --"))
		{
			ampmplace3 = 95;
		}
		else if(ampmplace.equals("Top -"))
		{
			ampmplace3 = 100;
		}
		else if(ampmplace.equals("0"))
		{
			ampmplace3 = 104;
		}
		else if(ampmplace.equals("Bottom +"))
		{
			ampmplace3 = 108;
		}
		else if(ampmplace.equals("Bottom ++"))
		{
			ampmplace3 = 113;
		}
		// The same variable is reused for the battery style: "White" or "Black" picks the icon
		// set, and any other value hides the battery.
		ampmplace = WeatherHelper.loadPreference("flipclockwidget_battery","White",context);
		if(ampmplace.equals("White"))
		{
			views.setViewVisibility(R.id.battery, View.VISIBLE);
			// The level is rounded to tenths by adding 2 before dividing: 78 gives 8 and 98 gives
			// 10, but 97 gives 9. A result outside 0 to 10 leaves the previous image in place.
			int batterylvl = (int)Math.floor((WeatherHelper.getBatteryLevel(context)+2.0f)/10.0f);
			if(batterylvl == 10)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery10);
			}
			else if(batterylvl == 9)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery9);
			}
			else if(batterylvl == 8)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery8);
			}
			else if(batterylvl == 7)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery7);
			}
			else if(batterylvl == 6)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery6);
			}
			else if(batterylvl == 5)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery5);
			}
			else if(batterylvl == 4)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery4);
			}
			else if(batterylvl == 3)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery3);
			}
			else if(batterylvl == 2)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery2);
			}
			else if(batterylvl == 1)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery1);
			}
			else if(batterylvl == 0)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery0);
			}
			// The charging state is saved as "1" or "0" each time the widget is drawn, and as "-1"
			// when the battery is hidden.
			if(WeatherHelper.isCharging(context))
			{
				views.setImageViewResource(R.id.batterychargicon,R.drawable.batterycharge);
				views.setViewVisibility(R.id.linearLayoutcharge, View.VISIBLE);
				WeatherHelper.savePreference("flipclockbatterycharginstatus","1",context);
			}
			else
			{
				views.setViewVisibility(R.id.linearLayoutcharge, View.INVISIBLE);
				WeatherHelper.savePreference("flipclockbatterycharginstatus","0",context);
			}
		}
		else if(ampmplace.equals("Black"))
		{
			views.setViewVisibility(R.id.battery, View.VISIBLE);
			int batterylvl = (int)Math.floor((WeatherHelper.getBatteryLevel(context)+2.0f)/10.0f);
			if(batterylvl == 10)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery10b);
			}
			else if(batterylvl == 9)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery9b);
			}
			else if(batterylvl == 8)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery8b);
			}
			else if(batterylvl == 7)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery7b);
			}
			else if(batterylvl == 6)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery6b);
			}
			else if(batterylvl == 5)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery5b);
			}
			else if(batterylvl == 4)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery4b);
			}
			else if(batterylvl == 3)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery3b);
			}
			else if(batterylvl == 2)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery2b);
			}
			else if(batterylvl == 1)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery1b);
			}
			else if(batterylvl == 0)
			{
				views.setImageViewResource(R.id.battery,R.drawable.battery0b);
			}
			if(WeatherHelper.isCharging(context))
			{
				views.setImageViewResource(R.id.batterychargicon,R.drawable.batterychargeb);
				views.setViewVisibility(R.id.linearLayoutcharge, View.VISIBLE);
				WeatherHelper.savePreference("flipclockbatterycharginstatus","1",context);
			}
			else
			{
				views.setViewVisibility(R.id.linearLayoutcharge, View.INVISIBLE);
				WeatherHelper.savePreference("flipclockbatterycharginstatus","0",context);
			}
		}
		else
		{
			// GONE removes the battery view from the layout, not just its drawing.
			views.setViewVisibility(R.id.battery, View.GONE);
			WeatherHelper.savePreference("flipclockbatterycharginstatus","-1",context);
		}
		// All spacing values above are in dp and become pixels for this screen before going into
		// setViewPadding.
		int clockpadding = dpToPx(percentagesizeclock,context);
		int backpadding = dpToPx(percentagesizeback,context);
		int iconpadding = dpToPx(percentagesizeicon,context);
		int iconspacer = dpToPx(clockspacer2,context);
		int tempspacer = dpToPx(clockspacer3,context);
		int condspacer = dpToPx(clockspacer4,context);
		int ampmx = dpToPx(ampmplace2,context);
		int ampmy = dpToPx(ampmplace3,context);
		// Integer division runs before Math.round, so the result truncates toward zero: size 9
		// gives 2, size 11 gives 1, and sizes 15 and 17 give -1 and -2. Larger text thus gets a
		// smaller or negative top padding.
		int daypadding = Math.round((13-wday)/2);
		int datepadding = Math.round((13-wdate)/2);
		
		// From Jelly Bean on, sizes are set directly; the child-layout swap above ran only on
		// older devices.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
  	    {
			// The clock and background get equal left and right padding. The icon gets top padding
			// plus the chosen spacer below it, and the AM/PM block is placed by its left and top
			// padding.
			views.setViewPadding(R.id.linearLayout3, clockpadding, 0, clockpadding, 0);
			views.setViewPadding(R.id.linearLayout3b, backpadding, 0, backpadding, 0);
			views.setViewPadding(R.id.linearLayout6, 0, iconpadding, 0, iconspacer);
			views.setViewPadding(R.id.linearLayout5, 0, daypadding, 0, 0);
			views.setViewPadding(R.id.LinearLayout02, 0, datepadding, 0, 0);
			views.setViewPadding(R.id.linearLayout9, ampmx, ampmy, 0, 0);
			views.setViewPadding(R.id.linearLayout2, 0, 0, 0, tempspacer);
			views.setViewPadding(R.id.linearLayout1, 0, 0, 0, condspacer);
			// Text sizes are given in dp here, so they do not follow the user's font scale.
			views.setTextViewTextSize(R.id.daynamefc, TypedValue.COMPLEX_UNIT_DIP, wday);
			views.setTextViewTextSize(R.id.datefc, TypedValue.COMPLEX_UNIT_DIP, wdate);
			views.setTextViewTextSize(R.id.ampmfc, TypedValue.COMPLEX_UNIT_DIP, wampm);
			views.setTextViewTextSize(R.id.acttemperaturefc, TypedValue.COMPLEX_UNIT_DIP, temperatureTextSize);
			views.setTextViewTextSize(R.id.forecastedHfc, TypedValue.COMPLEX_UNIT_DIP, wtemp);
			views.setTextViewTextSize(R.id.forecastedLfc, TypedValue.COMPLEX_UNIT_DIP, wtemp);
			views.setTextViewTextSize(R.id.mestofc, TypedValue.COMPLEX_UNIT_DIP, wlocation);
			views.setTextViewTextSize(R.id.condwidgetfc, TypedValue.COMPLEX_UNIT_DIP, conditionTextSize);
  	    }
  	    else
  	    {
  	    	// Older devices call TextView.setTextSize(float) by reflection, which takes scaled
  	    	// pixels, so there the sizes follow the font scale.
  	    	views.setFloat(R.id.daynamefc, "setTextSize", wday);
  	    	views.setFloat(R.id.datefc, "setTextSize", wdate);
  	    	views.setFloat(R.id.ampmfc, "setTextSize", wampm);
  	    	views.setFloat(R.id.acttemperaturefc, "setTextSize", temperatureTextSize);
  	    	views.setFloat(R.id.forecastedHfc, "setTextSize", wtemp);
  	    	views.setFloat(R.id.forecastedLfc, "setTextSize", wtemp);
  	    	views.setFloat(R.id.mestofc, "setTextSize", wlocation);
  	    	views.setFloat(R.id.condwidgetfc, "setTextSize", conditionTextSize);
  	    }
		
		// -1 from the "Invisible" setting hides the settings icon. Any other value shows it, and
		// on Jelly Bean and later it also gets that many dp of padding on every side.
		if(settingsizeback2 == -1)
		{
			views.setViewVisibility(R.id.settingsimag, View.GONE);
		}
		else
		{
			views.setViewVisibility(R.id.settingsimag, View.VISIBLE);
			int settingspadding = dpToPx(settingsizeback2,context);
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
	  	    {
				views.setViewPadding(R.id.settingsimag, settingspadding, settingspadding, settingspadding, settingspadding);
	  	    }
		}
		
		int themetoset = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clocktheme","1",context),1);
		// Stored theme 1 maps to 99, and 2 to 6 stay as they are. The result also goes to
		// getFlipDrawableId, so the digits and the clock back always follow the same value. 7, 8
		// and 9 are reached only if stored as such.
		switch(themetoset)
		{
			case 1:
				themetoset = 99;
			break;
			case 2:
				themetoset = 2;
			break;
			case 3:
				themetoset = 3;
			break;
			case 4:
				themetoset = 4;
			break;
			case 5:
				themetoset = 5;
			break;
			case 6:
				themetoset = 6;
			break;
		}
		
		// set the clock background
		if(themetoset == 2)
		{
			// Theme values other than those listed, such as 10, set no image here and leave the
			// layout's own clock back.
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv1);
		}
		else if(themetoset == 99)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv2);
		}
		else if(themetoset == 3)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv3);
		}
		else if(themetoset == 4)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv4);
		}
		else if(themetoset == 5)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv5);
		}
		else if(themetoset == 6 || themetoset == 7 || themetoset == 8)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv0);
		}
		else if(themetoset == 9)
		{
			views.setImageViewResource(R.id.flipback,R.drawable.clockbackv9);
		}
		// The place, temperatures and condition get their colors. The high and low fields use the
		// possibly swapped colors from the temperature order.
		views.setTextViewText(R.id.mestofc, cityselected);
		views.setTextColor(R.id.mestofc, fontcolor);
		views.setTextViewText(R.id.acttemperaturefc, tempACT+"\u00B0");
		views.setTextColor(R.id.acttemperaturefc, fontcolor);
		views.setTextViewText(R.id.forecastedHfc, tempH+"\u00B0");
		views.setTextColor(R.id.forecastedHfc, whightempcolor);
		views.setTextViewText(R.id.forecastedLfc, tempL+"\u00B0");
		views.setTextColor(R.id.forecastedLfc, wlowtempcolor);
		
		// The icon is chosen from the stored condition before the text is translated and the night
		// replacement is applied below, so it always sees the stored wording.
		views.setImageViewBitmap(R.id.condimagfc,
				WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(condition,true,context,false,locidentifier)));
		
		// The alert icon shows only when alerts are on, the location passes the "my location only"
		// check, and the stored count for this location is above 0. With "alertsnotifmylocation"
		// set, only identifier 1 can show one.
		boolean showalert = false;
		if(appSharedPrefs.getBoolean("weatheralerts", true))
		{
			if(appSharedPrefs.getBoolean("alertsnotifmylocation", false) && (locidentifier != 1))
			{
				showalert = false;
			}
			else
			{
				int alerts = 0;
				String alertstr = WeatherHelper.loadPreference(locidentifier+"alerts","0",context);
				try
				{
					alerts = Integer.parseInt(alertstr);
				}
				catch(NumberFormatException nfe)
				{
					//
				}
				if(alerts>0)
				{
					showalert = true;
				}
			}
		}
		if(showalert)
		{
			views.setImageViewResource(R.id.alerticon, R.drawable.alert);
		}
		else
		{
			views.setImageViewResource(R.id.alerticon, R.drawable.w_on0);
		}
		// At night "Sunny" is read as "Clear" before translation, so the text matches the time of
		// day.
		condition = WeatherHelper.translateText(languagestrs,WeatherHelper.isNight(context,locidentifier) ? condition.replace("Sunny", "Clear") : condition);
		views.setTextViewText(R.id.condwidgetfc, condition);
		views.setTextColor(R.id.condwidgetfc, fontcolor);
		
		// The weekday comes from d, so with location time on it follows the location's clock
		// rather than the device clock.
		Calendar calendarofd = Calendar.getInstance();
		calendarofd.setTime(d);
		int dayOfWeek = calendarofd.get(Calendar.DAY_OF_WEEK);
		String daynamefc;
		if(WeatherHelper.loadPreference("daynameFormat","Long",context).equals("Long"))
		{
			daynamefc = WeatherHelper.getDayName(dayOfWeek,true,languagestrs);
		}
		else
		{
			daynamefc = WeatherHelper.getDayName(dayOfWeek,false,languagestrs);
		}
		
		// A disabled date or day name gets a single space, not empty text.
		if(setdate)
		{
			views.setTextViewText(R.id.datefc, tdate);
		}
		else
		{
			views.setTextViewText(R.id.datefc, " ");
		}
		views.setTextColor(R.id.datefc, fontcolor);
		if(setdayname)
		{
			views.setTextViewText(R.id.daynamefc, daynamefc);
		}
		else
		{
			views.setTextViewText(R.id.daynamefc, " ");
		}
		views.setTextColor(R.id.daynamefc, fontcolor);
		// The AM/PM marker shows only in 12-hour mode, since AMPM true means 24-hour display.
		if(!AMPM)
		{
			views.setTextViewText(R.id.ampmfc, nowampm);
		}
		else
		{
			views.setTextViewText(R.id.ampmfc, " ");
		}
		views.setTextColor(R.id.ampmfc, fontcolor);
		
		// Cleared only after the last month, day and condition lookup above, since those calls
		// read from it.
		if(languagestrs != null)
		{
			languagestrs.clearStrings();
		}
		// RemoteViews applies actions in order, so the fixed texts set here replace the real ones
		// written earlier in this method.
		if(locked)
		{
			views.setViewVisibility(R.id.lockedwidgetlayout, 1);
			views.setViewVisibility(R.id.lockedwidgetlayout, 1);
			views.setTextViewText(R.id.mestofc, "Widget is locked");
			views.setTextViewText(R.id.acttemperaturefc, "?\u00B0");
			views.setTextViewText(R.id.forecastedHfc, "?\u00B0");
			views.setTextViewText(R.id.forecastedLfc, "?\u00B0");
			views.setTextViewText(R.id.condwidgetfc, "Unlock via bonus features");
			
			views.setImageViewBitmap(R.id.condimagfc,
					WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon("partly cloudy",true,context,false,locidentifier)));
			
			views.setImageViewResource(R.id.flip1, R.drawable.flip1v2);
			views.setImageViewResource(R.id.flip2, R.drawable.flip2v2);
			views.setImageViewResource(R.id.flip3, R.drawable.flip0v2);
			views.setImageViewResource(R.id.flip4, R.drawable.flip0v2);
			// The locked face always shows 12:00 in the current theme, using the same theme value
			// as the clock back.
			views.setImageViewResource(R.id.flip1, WeatherHelper.getFlipDrawableId("1",themetoset,context));
			views.setImageViewResource(R.id.flip2, WeatherHelper.getFlipDrawableId("2",themetoset,context));
			views.setImageViewResource(R.id.flip3, WeatherHelper.getFlipDrawableId("0",themetoset,context));
			views.setImageViewResource(R.id.flip4, WeatherHelper.getFlipDrawableId("0",themetoset,context));
		}
		else
		{
			// Each of the four digits maps to a drawable for the chosen theme.
			views.setImageViewResource(R.id.flip1, WeatherHelper.getFlipDrawableId(digits[0],themetoset,context));
			views.setImageViewResource(R.id.flip2, WeatherHelper.getFlipDrawableId(digits[1],themetoset,context));
			views.setImageViewResource(R.id.flip3, WeatherHelper.getFlipDrawableId(digits[2],themetoset,context));
			views.setImageViewResource(R.id.flip4, WeatherHelper.getFlipDrawableId(digits[3],themetoset,context));
			views.setViewVisibility(R.id.lockedwidgetlayout, -1);
		}
		// The help overlay shows until "flipclockwidgethelp" is stored, which happens on the
		// dismiss broadcast.
		if(WeatherHelper.loadPreference("flipclockwidgethelp","",context).equals(""))
		{
			views.setViewVisibility(R.id.helpwidgetlayout, View.VISIBLE);
		}
		else
		{
			views.setViewVisibility(R.id.helpwidgetlayout, View.INVISIBLE);
		}
		// The background is stored as decimal text of a color int and applied with
		// setBackgroundColor. Text that cannot be parsed gives -1.
		String backgroundwidget = WeatherHelper.loadPreference("widgetback2","939524096",context);
		int colortobackground = -1;
		try
		{
			colortobackground = Integer.parseInt(backgroundwidget);
		}
		catch(NumberFormatException nfe)
		{
			//
		}
		views.setInt(R.id.LinearLayout01, "setBackgroundColor", colortobackground);
	}
	/**
	 * Attaches the click actions for the widget: the main area opens the app, the settings and
	 * help buttons open settings or dismiss help, and an optional stored intent makes the digits
	 * or clock back launch something else. It must run on each fresh RemoteViews, since click
	 * actions are part of the views that updateAppWidget stores.
	 */
	private void bindClickIntents(Context context, RemoteViews views)
	{
		PackageManager packageManager = context.getPackageManager();
        // Plain launcher intent; the "activitycaller" extra tells the opened activity where it was
        // started from. CLEAR_TOP with SINGLE_TOP reuses an instance that is already open.
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("activitycaller",WeatherService.msgTimeout);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ComponentName clockactivity1;
        // NorriTixActivity is targeted only if the package declares it; otherwise the plain
        // launcher intent is kept.
        try
        {
        	// getActivityInfo throws NameNotFoundException when the activity is not declared,
        	// which leaves the intent without a component.
        	clockactivity1 = new ComponentName(context.getApplicationInfo().packageName.toString(),context.getApplicationInfo().packageName.toString()+".NorriTixActivity");
			packageManager.getActivityInfo(clockactivity1, PackageManager.GET_META_DATA);
			intent.setComponent(clockactivity1);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			//
		}

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
        // same request code, so the latest "activitycaller" value is the one delivered.
        PendingIntent pendIntent = PendingIntent.getActivity(context, WeatherService.msgTimeout, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.mainlayoutfc, pendIntent);
        
        // "onclockclick" holds a stored intent URI. It is used only when set and when
        // "onclockclickautomatic" is "1", which is also the default.
        String launchintent = WeatherHelper.loadPreference("onclockclick","",context);
        boolean automatic = true;
        String auto = WeatherHelper.loadPreference("onclockclickautomatic","1",context);
        if(auto.equals("1"))
        {
        	automatic = true;
        }
        else
        {
        	automatic = false;
        }
        if(!launchintent.equals("") && automatic)
        {
        	SharedPreferences appSharedPrefs = PreferenceManager
  					.getDefaultSharedPreferences(context);
        	// Without a qualifying purchase, a tap on the clock back opens the app with the
        	// msgDailyReset caller value under its own request code, instead of launching the
        	// stored intent.
        	if(!BillingManager.hasAnyPurchase(appSharedPrefs, BillingManager.rewardIds[16], 0, BillingManager.rewardIds[14], 0))
        	{
        		intent.putExtra("activitycaller",WeatherService.msgDailyReset);
        		pendIntent = PendingIntent.getActivity(context, WeatherService.msgDailyReset, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        		views.setOnClickPendingIntent(R.id.flipback, pendIntent);
        	}
        	else
        	{
        		// This new intent is kept only when parseUri throws; otherwise the parsed intent
        		// replaces it entirely, extras and flags included.
        		intent = new Intent();
        		intent.putExtra("activitycaller",WeatherService.msgTimeout);
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		try
        		{
        			intent = Intent.parseUri(launchintent, 0);
        		}
        		catch (URISyntaxException use)
        		{
        			use.printStackTrace();
        		}
        		if(intent != null)
        		{
        			pendIntent = PendingIntent.getActivity(context, WeatherService.msgTimeout, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        			// The stored intent is bound to each of the four flip digits, not to the clock
        			// back.
        			views.setOnClickPendingIntent(R.id.flip1, pendIntent);
        			views.setOnClickPendingIntent(R.id.flip2, pendIntent);
        			views.setOnClickPendingIntent(R.id.flip3, pendIntent);
        			views.setOnClickPendingIntent(R.id.flip4, pendIntent);
        		}
        	}
        }
        
        // Settings intent, built like the main one but pointing at ".preferenceclock" when that
        // activity is declared.
        Intent msIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        msIntent.putExtra("activitycaller",WeatherService.msgTimeout);
        msIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try
    	{
			clockactivity1 = new ComponentName(context.getApplicationInfo().packageName.toString(),context.getApplicationInfo().packageName.toString()+".preferenceclock");
    		packageManager.getActivityInfo(clockactivity1, PackageManager.GET_META_DATA);
    		msIntent.setComponent(clockactivity1);
    	}
    	catch (PackageManager.NameNotFoundException e)
    	{
    		//
    	}
        // This reuses request code msgTimeout; when no component was found for either intent, both
        // resolve to the same PendingIntent.
        PendingIntent msIntentPend = PendingIntent.getActivity(context, WeatherService.msgTimeout, msIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.clickwidgetsettings,msIntentPend);
		// The help dismiss button sends a broadcast back to this provider, which stores the
		// dismissal in onReceive and redraws.
		views.setOnClickPendingIntent(R.id.helpbutton2, createActionIntent(context,"intent_flipclock_dismiss_help"));
        views.setOnClickPendingIntent(R.id.helpbutton1, msIntentPend);
	}
	/**
	 * Broadcast aimed at this provider's own class with the given action and no widget id, so
	 * onReceive redraws all instances after handling it. Request code 0 with no flags means every
	 * action gets its own PendingIntent only because the actions differ.
	 */
	protected PendingIntent createActionIntent(Context context, String action)
  	{
  	    Intent intent = new Intent(context, getClass());
  	    intent.setAction(action);
  	    return PendingIntent.getBroadcast(context, 0 ,intent ,0);
  	}
	/**
	 * Converts dp to pixels for this screen and rounds: 10 dp at density 2.0 gives 20 px.
	 */
	private int dpToPx(int dp, Context context)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Starts the demo service with the "FLIPCLOCKDEMO_GO" action; this is called once from
	 * onUpdate on first run and again on each "FLIPCLOCKWIDGET_STARTDEMO" broadcast.
	 */
	private void startDemoService(Context context)
	{
		Intent intent = new Intent(context.getApplicationContext(), preferenceclockservice.class);
		intent.setAction("FLIPCLOCKDEMO_GO");
		context.startService(intent);
	}
}
