/*
 * Supplies the hourly widget's collection with a HourlyForecastRemoteViewsFactory built from the
 * application context and the intent, which carries the widget id set in updateWidget.
 */
package com.norritix;

import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

public class hourlyforecastwidgetservice extends RemoteViewsService
{

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent)
  {

    return new HourlyForecastRemoteViewsFactory(this.getApplicationContext(),intent);
  }

  @Override
  public IBinder onBind(Intent intent)
  {

    return super.onBind(intent);
  }

}
