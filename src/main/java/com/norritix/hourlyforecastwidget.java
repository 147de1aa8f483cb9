/*
 * Home-screen widget provider for an hourly forecast list. Each instance's RemoteViews bind a
 * scrolling collection to hourlyforecastwidgetservice, with a background colour from preferences
 * and a click template. updateWidget either rebuilds the whole view (redraw false, used on enable
 * and update) or only tells the collection to reload its data (redraw true, used for update and
 * custom redraw broadcasts). onReceive also clears a widget's stored settings on deletion and
 * turns a row click into a launch of the main activity.
 */
package com.norritix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

public class hourlyforecastwidget extends AppWidgetProvider
{

  @Override
  public void onEnabled(Context context)
  {
    super.onEnabled(context);

    AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
    ComponentName thishourly5daywidget = new ComponentName(context.getPackageName(),hourlyforecastwidget.class.getName());
    int[] allwid = appwidgetmanager.getAppWidgetIds(thishourly5daywidget);

    for (int i = 0; i < allwid.length; i++)
    {
      updateWidget(context,allwid[i],false);
    }

  }

  @Override
  public void onUpdate(Context context,AppWidgetManager appwidgetmanager,int[] allwid)
  {
    super.onUpdate(context,appwidgetmanager,allwid);

    for (int i = 0; i < allwid.length; i++)
    {
      updateWidget(context,allwid[i],false);
    }
  }

  /**
   * When redraw is false, the RemoteViews are rebuilt and pushed. In both cases the collection is
   * told its data changed, so the factory reloads its rows.
   */
  public void updateWidget(Context context,int wid,boolean redraw)
  {
    AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);

    if (redraw == false)
    {
      RemoteViews hourly5dayview = new RemoteViews(context.getPackageName(),R.layout.hourlyforecastwidgetview);

      Intent svcIntent = new Intent(context,hourlyforecastwidgetservice.class);
      svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,wid);
      // Encoding the intent, including the widget-id extra, into its data URI makes the intent
      // distinct per widget. Intent equality ignores extras, so without this, widgets could share
      // one adapter.
      svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
      hourly5dayview.setRemoteAdapter(wid,R.id.hourlyforecastwidgetscrollview,svcIntent);

      int backgroundColor = -1;
      {
        // The colour is stored as a signed decimal ARGB integer string. If parsing fails,
        // backgroundColor stays -1, which is opaque white.
        String storedColor = WeatherHelper.loadPreference("widgetback2","939524096",context);

        try
        {
          backgroundColor = Integer.parseInt(storedColor);
        } catch (NumberFormatException e)
        {
        }

      }

      hourly5dayview.setInt(R.id.mainlayoutfc,"setBackgroundColor",backgroundColor);
      setClickIntent(context,hourly5dayview,wid);
      appwidgetmanager.updateAppWidget(wid,hourly5dayview);
    }

    appwidgetmanager.notifyAppWidgetViewDataChanged(wid,R.id.hourlyforecastwidgetscrollview);
  }

  @Override
  public void onReceive(Context context,Intent intent)
  {
    // The base class first dispatches standard widget actions, such as routing an update to
    // onUpdate; the branches below add to that.
    super.onReceive(context,intent);

    int wid = 0;

    Bundle extras = intent.getExtras();

    if (extras != null)
    {
      // The widget id is looked up under several extra keys in turn. With no extras, wid stays 0,
      // which equals INVALID_APPWIDGET_ID.
      wid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);

      if (wid == AppWidgetManager.INVALID_APPWIDGET_ID)
      {
        wid = extras.getInt("widgetid",AppWidgetManager.INVALID_APPWIDGET_ID);
      }

      if (wid == AppWidgetManager.INVALID_APPWIDGET_ID)
      {
        wid = intent.getIntExtra("widgetId",AppWidgetManager.INVALID_APPWIDGET_ID);
      }

      if (wid == AppWidgetManager.INVALID_APPWIDGET_ID)
      {
        wid = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
      }

    }

    if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
    {

      if (wid != AppWidgetManager.INVALID_APPWIDGET_ID)
      {
        // Per-widget settings are cleared only when a real id was found.
        WeatherHelper.clearWidgetSettings(wid,context);
        onDeleted(context,new int[]{ wid });
      }

    } else if (intent.getAction().equals("HOURLYWIDGETCLICK") == true)
    {
      PackageManager packageManager = context.getPackageManager();

      Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

      try
      {

        // This targets NorriTixActivity in the app's package when that activity exists. If the
        // lookup fails, the component stays unset and the intent resolves as a plain main/launcher
        // intent.
        ComponentName cn = new ComponentName(context.getApplicationInfo().packageName,context.getApplicationInfo().packageName + "." + "NorriTixActivity");
        packageManager.getActivityInfo(cn,PackageManager.GET_META_DATA);
        i.setComponent(cn);
      } catch (PackageManager.NameNotFoundException e)
      {
      }

	  i.putExtra("activitycaller",WeatherService.msgIdle);
	  
      // A broadcast receiver has no activity task, so NEW_TASK is required to start an activity
      // from here.
      i.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);

    } else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || intent.getAction().equals("HOURLYFORECASTWIDGET_REDRAW"))
    {

      ComponentName thishourlywidget = new ComponentName(context.getPackageName(),hourlyforecastwidget.class.getName());

      // A specific id redraws only the matching instance, and -1 redraws all of them. A missing id
      // (0) falls through to the else branch, which also redraws every instance. Redraws here only
      // refresh the collection data.
      if (wid != 0)
      {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thishourlywidget);

        for (int i = 0; i < appWidgetIds.length; ++i)
        {
          if (appWidgetIds[i] == wid || wid == -1)
          {
            updateWidget(context,appWidgetIds[i],true);
          }
        }

      } else
      {
        ComponentName thishourly5daywidget = new ComponentName(context.getPackageName(),hourlyforecastwidget.class.getName());

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thishourly5daywidget);

        for (int i = 0; i < appWidgetIds.length; ++i)
        {

          if (appWidgetIds[i] != AppWidgetManager.INVALID_APPWIDGET_ID)
          {
            updateWidget(context,appWidgetIds[i],true);
          }
        }

      }

    }

  }

  /**
   * Sets a broadcast back to this provider with action HOURLYWIDGETCLICK as the template for the
   * collection. Rows fire it only if they supply a fill-in intent, and FLAG_UPDATE_CURRENT
   * replaces the extras of an existing matching pending intent.
   */
  public void setClickIntent(Context context,RemoteViews views,int wid)
  {
    Intent intentClick = new Intent(context,hourlyforecastwidget.class);
    Uri uri = Uri.parse(intentClick.toUri(Intent.URI_INTENT_SCHEME));
    intentClick.setData(uri);
    intentClick.setAction("HOURLYWIDGETCLICK");
    PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context,WeatherService.msgIdle,intentClick,PendingIntent.FLAG_UPDATE_CURRENT);
    views.setPendingIntentTemplate(R.id.hourlyforecastwidgetscrollview,pendingIntentClick);
  }

}
