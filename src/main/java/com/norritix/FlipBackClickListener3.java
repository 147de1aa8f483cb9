/*
 * Tile 3 of the flip-clock background picker: always stores "3" under flipclockwidget_clockback;
 * only with a listener set does it report onForecastDismissed and close the dialog.
 */
package com.norritix;

import android.view.View;

class FlipBackClickListener3 implements View.OnClickListener
{
  final FlipBackDialog owner;
  
  FlipBackClickListener3(FlipBackDialog owner) { this.owner = owner; }
  
  public void onClick(View v) 
    {
      WeatherHelper.savePreference("flipclockwidget_clockback", "3", this.owner.context);
      if (this.owner.listener != null)
      {
        this.owner.listener.onForecastDismissed(this.owner);
        
        this.owner.dialog.dismiss();
      }
    }
}
