/*
 * Tile 5 of the flip-clock background picker: always stores "5" under flipclockwidget_clockback;
 * only with a listener set does it report onForecastDismissed and close the dialog.
 */
package com.norritix;

import android.view.View;

class FlipBackClickListener5 implements View.OnClickListener
{
  final FlipBackDialog owner;
  
  FlipBackClickListener5(FlipBackDialog owner) { this.owner = owner; }
  
  public void onClick(View v) 
    {
      WeatherHelper.savePreference("flipclockwidget_clockback", "5", this.owner.context);
      if (this.owner.listener != null)
      {
        this.owner.listener.onForecastDismissed(this.owner);
        
        this.owner.dialog.dismiss();
      }
    }
}
