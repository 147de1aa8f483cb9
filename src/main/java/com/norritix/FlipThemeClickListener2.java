/*
 * Tile 2 of the flip-clock theme picker: always stores "2" under flipclockwidget_clocktheme; only
 * with a listener set does it report onThemeSelected and close the dialog.
 */
package com.norritix;

import android.view.View;

class FlipThemeClickListener2 implements View.OnClickListener
{
  final FlipThemeDialog owner;
  
  FlipThemeClickListener2(FlipThemeDialog owner) { this.owner = owner; }
  
  public void onClick(View v) 
    {
      WeatherHelper.savePreference("flipclockwidget_clocktheme", "2", this.owner.context);
      if (this.owner.listener != null)
      {
        this.owner.listener.onThemeSelected(this.owner);
        
        this.owner.dialog.dismiss();
      }
    }
}
