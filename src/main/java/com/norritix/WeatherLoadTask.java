/*
 * Builds a chart renderer for one flipper page as a Runnable. prepareLoad stores the page
 * position, size and location, then run constructs the renderer from those values and sends an
 * empty message to the handler. The constructor's defaults apply if run comes without a
 * prepareLoad call.
 */
package com.norritix;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

class WeatherLoadTask implements Runnable
{
  ChartRenderer weatherLoader;
  int position;
  private int left;
  private int width;
  private int height;
  private String locationId;
  private Handler handler;
  final NorriTixActivity activity;
  
  WeatherLoadTask(NorriTixActivity activity)
  {
    this.activity = activity;
    left = 1;
    width = 100;
    height = 100;
    position = 1;
    locationId = "1";
    weatherLoader = null;
    handler = new WaitViewHandler(this);
  }

  public void prepareLoad(int left, int width, int height, int position, String locationString)
  {
    locationId = locationString;
    this.width = width;
    this.height = height;
    this.position = position;
    this.left = left;
    // Pages not yet created are skipped, and the progress bar is shown only once an earlier run
    // has already built a renderer.
    if (activity.flipperPages[this.position] != null)
    {
      ProgressBar progressBar = (ProgressBar)activity.flipperPages[this.position].findViewById(R.id.waitviewprogressbar);
      if ((progressBar != null) && (weatherLoader != null))
      {
        progressBar.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void run()
  {
    // Position is 1-based: position 1 reads forecastIds[0].
    weatherLoader = new ChartRenderer(activity.getBaseContext(), locationId, "portrait", activity.forecastIds[(position - 1)], left, width, height, 235, activity.stringTable, false, true, true, false);
    handler.sendEmptyMessage(0);
  }
}
