/*
 * Tile 8 of the flip-clock theme picker: always stores "8" under flipclockwidget_clocktheme; only
 * with a listener set does it report onThemeSelected and close the dialog.
 */
package com.norritix;

import android.view.View;

class FlipThemeClickListener8 implements View.OnClickListener
{
  final FlipThemeDialog owner;
  
  FlipThemeClickListener8(FlipThemeDialog owner) { this.owner = owner; }
  
  public void onClick(View v) 
    {
      WeatherHelper.savePreference("flipclockwidget_clocktheme", "8", this.owner.context);
      if (this.owner.listener != null)
      {
        this.owner.listener.onThemeSelected(this.owner);
        
        this.owner.dialog.dismiss();
      }
    }
}
