/*
 * Draws a small home-screen widget with the current temperature, condition icon and alert state of
 * the location registered for each widget id, and opens the app when tapped. onEnabled, onUpdate
 * and onReceive all redraw through updateWidget. updateWidget reads per-location preferences
 * prefixed with the location number, builds one RemoteViews and pushes it to AppWidgetManager.
 * onReceive also resolves a single widget id from several possible extras and, on a delete
 * broadcast, clears that widget's settings. setLaunchIntent attaches the tap action to the whole
 * layout.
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

public class smallwidget extends AppWidgetProvider {

  @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Redraws every instance of this provider that AppWidgetManager lists.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),smallwidget.class.getName()));
        for (int i = 0; i < appWidgetIds.length; i++) 
        {
        	updateWidget(context,appWidgetManager,appWidgetIds[i]);
        }
    }

  @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; i++) 
        {
        	updateWidget(context,appWidgetManager,appWidgetIds[i]);
        }
    }

    public void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) 
    {
		//inicjalizuj widoki dla widgeta z przekazanego layoutu
    	RemoteViews pview = new RemoteViews(context.getPackageName(), R.layout.smallwidgetview);
		// The returned location number prefixes the per-location keys, e.g. location 1 reads
		// "1actcondition" and "1tempACT".
		int widgetLocation=WeatherHelper.registerWidget(appWidgetId,WeatherService.msgWidgetRedraw,context);
		String actCondition=WeatherHelper.loadPreference(widgetLocation+"actcondition","---",context);
		String temp=WeatherHelper.loadPreference(widgetLocation+"tempACT","-",context);
		String DegreeFormat=WeatherHelper.loadPreference("tempFormat","°C",context);
		// Any format other than "°C" passes the value through celsiusToFahrenheitString.
		if(!DegreeFormat.equals("°C")) temp=WeatherHelper.celsiusToFahrenheitString(temp);
	    // Keeps only the part before a degree sign, e.g. "21°C" becomes "21"; the sign alone is
	    // added back when the text is set.
	    int degreeChar=temp.indexOf("°");
	    if(degreeChar!=-1) temp=temp.substring(0, degreeChar);
	    if(temp.equals("-146")) temp="-";
	    // The default "-1" parses to the same int as 0xFFFFFFFF, so a missing or unparsable value
	    // gives that same color.
	    int fontColor=0xFFFFFFFF;
	    try
	    {
	    	fontColor=Integer.parseInt(WeatherHelper.loadPreference("wfontcolor1","-1",context));
	    }
	    catch(NumberFormatException ne){}
    	pview.setTextViewText(R.id.smalltemp, temp+"°");
    	pview.setTextColor(R.id.smalltemp,fontColor);
    	pview.setImageViewBitmap(R.id.smallwidgetimag, WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(actCondition, true, context, false, widgetLocation)));
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The alert icon shows only when alerts are on (default true), "alertsnotifmylocation"
		// does not exclude this location (only location 1 passes when it is set), and the stored
		// alert count parses to more than zero; a non-numeric count counts as zero.
		Boolean alerts = prefs.getBoolean("weatheralerts", true);
		Boolean enableDugout=false;
		if(alerts!=null && alerts)
    	{
			Boolean onlyMyLocation=prefs.getBoolean("alertsnotifmylocation", false);
			if(onlyMyLocation && widgetLocation!=1)
			{
				enableDugout=false;
			}
			else
			{
				int locationAlerts=0;
				String locationAlertsStr=WeatherHelper.loadPreference(widgetLocation+"alerts","0",context);
				try
				{
					locationAlerts=Integer.parseInt(locationAlertsStr);
				}
				catch(NumberFormatException ne){locationAlerts=0;}
				if(locationAlerts>0) enableDugout=true; else enableDugout=false;
			}
    	}
		if(enableDugout)
		{
	        pview.setImageViewResource(R.id.alerticon,R.drawable.alert);
		}
		else
		{
	        // Without alerts the icon slot is set to another drawable, so an earlier alert icon
	        // does not stay.
	        pview.setImageViewResource(R.id.alerticon,R.drawable.w_on0);
		}
    	int bgcolor=-1;
    	// A stored value that is not an int leaves bgcolor at -1.
    	String bgcolorstring=WeatherHelper.loadPreference("widgetback2", "939524096",context);
    	try
    	{
    		bgcolor=Integer.parseInt(bgcolorstring);
    	}
    	catch(NumberFormatException e)
    	{}
    	// setInt calls setBackgroundColor on the LL27 view when the widget host applies these
    	// views.
    	pview.setInt(R.id.LL27, "setBackgroundColor", bgcolor);
    	//intent aplikacji startowy po kliknieciu na widget
        setLaunchIntent(context,pview,appWidgetId);
        //zastosuj ustawien widoku agetowego przed wyswietleniem
		manager.updateAppWidget(appWidgetId, pview);
    }//updateWidget
	
    @Override
    public void onReceive(Context ctx, Intent intent) 
    {
        // super.onReceive still dispatches the standard widget broadcasts to onUpdate, onDeleted
        // and the other callbacks; the code below runs for every broadcast as well.
        super.onReceive(ctx, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        Bundle b=intent.getExtras();
        // The id comes from the first of four extras that is neither 0 nor INVALID_APPWIDGET_ID:
        // "appWidgetId" from the bundle, then "widgetid", "widgetId" and "appWidgetId" via
        // getIntExtra; it stays 0 when there are no extras.
        int appWidgetId=0;
        if(b!=null)
        {
	    	appWidgetId=b.getInt("appWidgetId", 0);
	        if(appWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID || appWidgetId==0)
	        {
	        	//nie poprawne id dlatego sprawdz alternatywy za pomoca GET
	        	appWidgetId=b.getInt("widgetid", 0);
	        }
	        if(appWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID || appWidgetId==0)
	        {
	        	//nie poprawne id dlatego sprawdz alternatywy za pomoca GETINT
	        	appWidgetId=intent.getIntExtra("widgetId", 0);
	        }
	        if(appWidgetId==AppWidgetManager.INVALID_APPWIDGET_ID || appWidgetId==0)
	        {
	        	//nie poprawne id dlatego sprawdz alternatywy za pomoca GETINT
	        	appWidgetId=intent.getIntExtra("appWidgetId", 0);
	        }
        }
        // A delete with a resolved id clears that widget's stored settings and then runs onDeleted
        // for that id alone.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
        {
        	if(appWidgetId!=0)
        	{
        		WeatherHelper.clearWidgetSettings(appWidgetId,ctx);
                int[] ids=new int[1];
                ids[0]=appWidgetId;
                onDeleted(ctx, ids);
        	}
        }
        else
        {
	        // Any other broadcast redraws only the named widget, or every instance of this
	        // provider when no id was found; ids equal to 0 are skipped.
	        if(appWidgetId!=0)
	        {
	        	updateWidget(ctx,appWidgetManager,appWidgetId);
	        }
	        else
	        {
		        ComponentName name = new ComponentName(ctx.getPackageName(),smallwidget.class.getName());
	    		int[] widgets=appWidgetManager.getAppWidgetIds(name);
	    		for(int i=0; i<widgets.length; i++)
	    		{
	    			if(widgets[i]!=0)
	    			{
	    				updateWidget(ctx,appWidgetManager,widgets[i]);
	    			}
	    		}
	        }
        }
	}
  /**
   * @param ctx - context
   * @param pview - remote views 
   * @param appWidgetId - id of widget remote view
   */
  public void setLaunchIntent(Context ctx,RemoteViews pview,int appWidgetId)
  {
      PackageManager pckManager = ctx.getPackageManager();
      
      Intent intent = new Intent(Intent.ACTION_MAIN)
    	    	        .addCategory(Intent.CATEGORY_LAUNCHER);
      intent.putExtra("activitycaller", WeatherService.msgWidgetRedraw);
      // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity to the top and hands
      // it the intent instead of stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
      try
      {
    	  // Targets NorriTixActivity only if it exists in the package. Otherwise the intent
    	  // stays a plain launcher intent.
    	  ComponentName cn=new ComponentName(ctx.getApplicationInfo().packageName.toString(),ctx.getApplicationInfo().packageName.toString()+".NorriTixActivity");
    	  pckManager.getActivityInfo(cn, 128);
    	  intent.setComponent(cn);
      } 
      catch (final PackageManager.NameNotFoundException e) 
      {
      }
      
      // The request code and intent are the same for every widget id, so all instances share one
      // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras instead of creating another.
      PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
    		//dane requestu
    	  WeatherService.msgWidgetRedraw,
			//nie uzywaj zadnego intent - uzywaj tego z parametru
          intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      //dodaj klikanie do calosci layoutu
      pview.setOnClickPendingIntent(R.id.smalllayout, pendingIntent);
    }//setlaunchintent
}
