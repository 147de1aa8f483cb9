/*
 * Lists the app's home-screen widgets with their location names, type label and icon, and lets the
 * user sort them and reassign locations. refreshWidgetList reads location names and per-widget
 * records from preferences. It drops records whose id no longer appears among the bound ids of the
 * app's widget providers, sorts through the displayOrder permutation, and rebuilds the rows.
 * Parallel arrays indexed by a slot number hold the per-widget data, and selectedWidget is set
 * before the location dialog opens. Sort mode values 0, 1 and 2 match the Location, Widget type
 * and usage count options in the sort dialog.
 */
package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class widgetlist extends Activity
{
  int selectedWidget;
  /**
   * Slot arrays: slot j holds the j-th stored widget found by the id scan, and a widget id of -1
   * marks a slot whose widget is gone from the home screen.
   */
  int[] widgetIds = new int[50];
  int[] widgetTypes = new int[50];
  Context activityContext;
  private View[] itemViews = new View[50];
  /**
   * Combined "name, region" labels per location, 0-based, cut to 30 characters plus "..."; they
   * fill the location dialog.
   */
  private String[] locationNames = new String[11];
  /**
   * 1-based location number per slot, used to index the per-location name arrays in
   * refreshWidgetList.
   */
  private int[] locationIndex = new int[50];
  /**
   * Permutation of slot numbers; sorting swaps entries here and leaves the slot data in place.
   */
  private int[] displayOrder = new int[50];
  /**
   * Ordinal of a widget among stored widgets of its type, in ascending id order: two clock widgets
   * with ids 3 and 7 get 1 and 2.
   */
  private int[] usageCount = new int[50];
  int sortMode = 0;
  int locationCount;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.widgetlist);
    activityContext = getBaseContext();
    TextView tv = (TextView) findViewById(R.id.widgetsnadpis);
    tv.setText("Active widgets");
    ImageView imgv = (ImageView) findViewById(R.id.sortimage);
    if (imgv != null)
    {
      imgv.setOnClickListener(new WidgetRefreshClickListener(this));
    }
    refreshWidgetList();
  }

  public void refreshWidgetList()
  {
    String tempname1;
    String tempname2;
    TextView tv;
    ImageView imgv;
    int i;
    int j;
    int k;
    int tempid;
    String[] locationName1;
    String[] locationName2;
    int[] widgetcounts;
    int[] knownids;
    locationName1 = new String[11];
    locationName2 = new String[11];
    widgetcounts = new int[10];
    knownids = new int[50];
    int knownidcount = 0;
    // Sort mode comes from the widgetlistsort preference, with "0" as the stored default.
    sortMode = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("widgetlistsort", "0", activityContext), 0);
    locationCount = WeatherHelper.countConfiguredLocations(activityContext);
    for (i = 0; i < locationCount; i++)
    {
      locationNames[i] = "";
    }
    for (i = 0; i < locationCount; i++)
    {
      // Names come from the two custom fields when nametype is "2", otherwise from the ibatown
      // string split at its first comma.
      if (WeatherHelper.loadPreference("" + (i + 1) + "nametype", "", activityContext).equals("2"))
      {
        tempname2 = WeatherHelper.loadPreference("" + (i + 1) + "customname1", "", activityContext);
        tempname1 = WeatherHelper.loadPreference("" + (i + 1) + "customname2", "", activityContext);
      }
      else
      {
        tempname1 = "";
        tempname2 = WeatherHelper.loadPreference("" + (i + 1) + "ibatown", "", activityContext);
        tempid = tempname2.indexOf(",");
        if (tempid != -1)
        {
          // The +2 skips the comma and the space after it, so "Town, Region" gives "Town" and
          // "Region". For "Town," the comma is at 4 and the length is 5, so the region stays
          // empty.
          if (tempid + 2 <= tempname2.length())
          {
            tempname1 = tempname2.substring(tempid + 2);
          }
          tempname2 = tempname2.substring(0, tempid);
        }
      }
      locationNames[i] = tempname2 + ", " + tempname1;
      if (locationNames[i].length() > 30)
      {
        locationNames[i] = locationNames[i].substring(0, 30) + "...";
      }
      // The two parts are cut separately to 24 characters for the two row lines.
      if (tempname2.length() > 24)
      {
        tempname2 = tempname2.substring(0, 24) + "...";
      }
      if (tempname1.length() > 24)
      {
        tempname1 = tempname1.substring(0, 24) + "...";
      }
      // Stored at i + 1 so that index 1 is the first location, matching the 1-based location
      // number from registerWidget.
      locationName1[i + 1] = tempname2;
      locationName2[i + 1] = tempname1;
    }
    for (i = 0; i < 10; i++)
    {
      widgetcounts[i] = 0;
    }
    int maxid = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("widget_max_id", "1", activityContext), 1);
    j = 0;
    // Scans every id from 0 to widget_max_id inclusive.
    for (i = 0; i <= maxid; i++)
    {
      try
      {
        // A positive result keeps the id, and the value is used as its location number.
        k = WeatherHelper.registerWidget(i, 0, activityContext);
        // Parsed before the k check, so an id with no stored type throws and is skipped even when
        // registerWidget returned a positive value.
        tempid = Integer.parseInt(WeatherHelper.loadPreference("widget_type_id_" + i, "", activityContext));
        if (k > 0)
        {
          displayOrder[j] = j;
          widgetIds[displayOrder[j]] = i;
          // Type 105 is stored as 108, so both are counted together and labelled by case 108.
          if (tempid == 105)
          {
            tempid = 108;
          }
          widgetTypes[displayOrder[j]] = tempid;
          locationIndex[displayOrder[j]] = k;
          // Only types 100 to 109 fit widgetcounts; other types are neither counted nor numbered.
          if (tempid - 100 >= 0 && tempid - 100 <= 9)
          {
            widgetcounts[tempid - 100] = widgetcounts[tempid - 100] + 1;
            usageCount[displayOrder[j]] = widgetcounts[tempid - 100];
          }
          j++;
        }
      }
      catch (NumberFormatException e)
      {
        // ids without a stored widget type are skipped
      }
    }
    // Collects the ids bound to each widget provider class into knownids, in provider order.
    int[] temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, weatherwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, clockwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, forecastwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, smallwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, flipclockwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, flipclockwidget2.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, largeweatherwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, specialwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    temparray = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, hourlyforecastwidget.class));
    for (k = 0; k < temparray.length; k++)
    {
      knownids[knownidcount] = temparray[k];
      knownidcount++;
    }
    // drop stored widgets that no longer exist on the home screen
    for (i = 0; i < j; i++)
    {
      // A record whose id is absent from knownids lowers its type's count and is marked -1, so
      // sorting and display skip it.
      if (!containsWidgetId(widgetIds[displayOrder[i]], knownids, knownidcount))
      {
        widgetcounts[widgetTypes[displayOrder[i]] - 100] = widgetcounts[widgetTypes[displayOrder[i]] - 100] - 1;
        widgetIds[displayOrder[i]] = -1;
      }
    }
    // Mode 1 sorts by type. Each branch compares every pair (i, k) and swaps when entry i's key is
    // smaller than entry k's, breaking ties by widget id, and one full pass of this gives
    // ascending order. Entries marked -1 are never compared or swapped and keep their place. With
    // types [102, 100], i=0,k=1 does nothing and i=1,k=0 swaps them to [100, 102].
    if (sortMode == 1)
    {
      for (i = 0; i < j; i++)
      {
        for (k = 0; k < j; k++)
        {
          if (widgetIds[displayOrder[i]] != -1 && widgetIds[displayOrder[k]] != -1)
          {
            if (widgetTypes[displayOrder[i]] < widgetTypes[displayOrder[k]])
            {
              tempid = displayOrder[i];
              displayOrder[i] = displayOrder[k];
              displayOrder[k] = tempid;
            }
            else
            {
              if (widgetTypes[displayOrder[i]] == widgetTypes[displayOrder[k]] && widgetIds[displayOrder[i]] < widgetIds[displayOrder[k]])
              {
                tempid = displayOrder[i];
                displayOrder[i] = displayOrder[k];
                displayOrder[k] = tempid;
              }
            }
          }
        }
      }
    }
    else
    {
      // Mode 0 sorts by location number.
      if (sortMode == 0)
      {
        for (i = 0; i < j; i++)
        {
          for (k = 0; k < j; k++)
          {
            if (widgetIds[displayOrder[i]] != -1 && widgetIds[displayOrder[k]] != -1)
            {
              if (locationIndex[displayOrder[i]] < locationIndex[displayOrder[k]])
              {
                tempid = displayOrder[i];
                displayOrder[i] = displayOrder[k];
                displayOrder[k] = tempid;
              }
              else
              {
                if (locationIndex[displayOrder[i]] == locationIndex[displayOrder[k]] && widgetIds[displayOrder[i]] < widgetIds[displayOrder[k]])
                {
                  tempid = displayOrder[i];
                  displayOrder[i] = displayOrder[k];
                  displayOrder[k] = tempid;
                }
              }
            }
          }
        }
      }
      else
      {
        // Mode 2 sorts by usage ordinal; any other mode leaves the scan order.
        if (sortMode == 2)
        {
          for (i = 0; i < j; i++)
          {
            for (k = 0; k < j; k++)
            {
              if (widgetIds[displayOrder[i]] != -1 && widgetIds[displayOrder[k]] != -1)
              {
                if (usageCount[displayOrder[i]] < usageCount[displayOrder[k]])
                {
                  tempid = displayOrder[i];
                  displayOrder[i] = displayOrder[k];
                  displayOrder[k] = tempid;
                }
                else
                {
                  if (usageCount[displayOrder[i]] == usageCount[displayOrder[k]] && widgetIds[displayOrder[i]] < widgetIds[displayOrder[k]])
                  {
                    tempid = displayOrder[i];
                    displayOrder[i] = displayOrder[k];
                    displayOrder[k] = tempid;
                  }
                }
              }
            }
          }
        }
      }
    }
    LinearLayout ll = (LinearLayout) findViewById(R.id.locationszoz);
    // Clears earlier rows so that repeated refreshes do not duplicate them.
    ll.removeAllViews();
    for (i = 0; i < j; i++)
    {
      k = displayOrder[i];
      if (widgetIds[k] != -1)
      {
        // Rows are stored by display position i, while k is the slot behind that position.
        itemViews[i] = getLayoutInflater().inflate(R.layout.widgetsitem, null);
        itemViews[i].setId(0);
        itemViews[i].setPadding(0, 0, 0, 0);
        tv = (TextView) itemViews[i].findViewById(R.id.widgetmesto1);
        tv.setText(locationName1[locationIndex[k]]);
        tv = (TextView) itemViews[i].findViewById(R.id.widgetmesto2);
        tv.setText(locationName2[locationIndex[k]]);
        tv = (TextView) itemViews[i].findViewById(R.id.widgettype);
        imgv = (ImageView) itemViews[i].findViewById(R.id.widgeticon);
        // number widgets of the same type only when there is more than one
        tempname1 = "";
        // Counts here already exclude removed widgets, but ordinals were given before removal: of
        // three clocks numbered 1 to 3, removing the second shows #1 and #3.
        if (widgetcounts[widgetTypes[k] - 100] > 1)
        {
          tempname1 = " : #" + usageCount[k];
        }
        // Types without a case keep the layout's default label and icon.
        switch (widgetTypes[k])
        {
          case 100:
            tv.setText("WS Weather" + tempname1);
            imgv.setImageResource(R.drawable.widget3);
            break;
          case 101:
            tv.setText("WS Clock" + tempname1);
            imgv.setImageResource(R.drawable.widget4);
            break;
          case 102:
            tv.setText("WS Forecast" + tempname1);
            imgv.setImageResource(R.drawable.widget2);
            break;
          case 103:
            tv.setText("WS Small" + tempname1);
            imgv.setImageResource(R.drawable.widget6);
            break;
          case 104:
            tv.setText("WS Flip Clock" + tempname1);
            imgv.setImageResource(R.drawable.widget5);
            break;
          case 105:
            tv.setText("WS Flip Clock II" + tempname1);
            imgv.setImageResource(R.drawable.widget7);
            break;
          case 106:
            tv.setText("WS Large" + tempname1);
            imgv.setImageResource(R.drawable.widget1);
            break;
          case 107:
            tv.setText("WS Charts" + tempname1);
            imgv.setImageResource(R.drawable.widget8);
            break;
          case 109:
            tv.setText("WS Hourly forecast" + tempname1);
            imgv.setImageResource(R.drawable.widget9);
            break;
          case 108:
            tv.setText("WS Flip Clock II" + tempname1);
            imgv.setImageResource(R.drawable.widget7);
            break;
        }
        imgv = (ImageView) itemViews[i].findViewById(R.id.dots);
        // The tag carries the slot number, not the display position, so the click listener can
        // look up that widget's entries in the slot arrays.
        imgv.setTag(Integer.valueOf(k));
        imgv.setOnClickListener(new WidgetItemClickListener(this));
        ll.addView(itemViews[i]);
      }
    }
  }

  /**
   * Records the widget argument in selectedWidget, then offers one item per configured location.
   */
  public void showLocationDialog(int widget)
  {
    selectedWidget = widget;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Set location for this widget");
    // Reads the names filled by refreshWidgetList, so it relies on that having run first, as
    // onCreate does.
    CharSequence[] locationlist = new CharSequence[locationCount];
    for (int i = 0; i < locationCount; i++)
    {
      locationlist[i] = locationNames[i];
    }
    builder.setItems(locationlist, new WidgetTypeDialogListener(this));
    builder.show();
  }

  /**
   * The option order gives the index the dialog's listener receives: 0 Location, 1 Widget type, 2
   * usage count, matching the sortMode values.
   */
  public void showSortDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Sort list by");
    CharSequence[] sortoptions = new CharSequence[3];
    sortoptions[0] = "Location";
    sortoptions[1] = "Widget type";
    sortoptions[2] = "Widget usage count";
    builder.setItems(sortoptions, new WidgetSortDialogListener(this));
    builder.show();
  }

  /**
   * Linear search of idarray for id, stopping at the first match; returns false when none matches.
   */
  private boolean containsWidgetId(int id, int[] idarray, int idcount)
  {
    boolean result = false;

    for (int i = 0; i < idarray.length; i++)
    {
      if (id == idarray[i])
      {
        result = true;
        break;
      }
    }
    return result;
  }
}
