/*
 * Shows a full-screen translucent dialog of nine theme tiles for the flip clock widget and marks
 * the one stored under flipclockwidget_clocktheme. Each tile's own click listener saves its number
 * and closes the dialog through the FlipThemeListener; cancelling goes to FlipThemeCancelListener.
 * The constructor also displays the dialog.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

@SuppressLint("InflateParams")
public class FlipThemeDialog
{
  Context context;
  
  Dialog dialog;
  /**
   * Gets onThemeSelected for tile clicks and onCancel for cancels; with a null listener, tile
   * clicks save the choice without closing the dialog.
   */
  FlipThemeListener listener;
  
  @SuppressLint("InflateParams")
  public FlipThemeDialog(Context context, FlipThemeListener listener)
    {
      this.listener = listener;
      this.context = context;
      
      this.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
      this.dialog.setContentView(R.layout.flipwidgetdialog);
      // Full-screen window size so the translucent layout covers the screen rather than wrapping
      // its content.
      this.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.dialog.setOnCancelListener(new FlipThemeCancelListener(this));

      // Displaying happens in the constructor, so building a FlipThemeDialog is what opens it.
      this.show();
      
      // Each tile is cast to RelativeLayout; the ids must exist in flipwidgetdialog as that type,
      // or the cast or the listener call fails.
      RelativeLayout themeLayout1 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout1);
      themeLayout1.setOnClickListener(new FlipThemeClickListener1(this));
      
      RelativeLayout themeLayout2 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout2);
      themeLayout2.setOnClickListener(new FlipThemeClickListener2(this));
      
      RelativeLayout themeLayout3 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout3);
      themeLayout3.setOnClickListener(new FlipThemeClickListener3(this));
      
      RelativeLayout themeLayout4 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout4);
      themeLayout4.setOnClickListener(new FlipThemeClickListener4(this));
      
      RelativeLayout themeLayout5 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout5);
      themeLayout5.setOnClickListener(new FlipThemeClickListener5(this));

      RelativeLayout themeLayout6 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout6);
      themeLayout6.setOnClickListener(new FlipThemeClickListener6(this));

      RelativeLayout themeLayout7 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout7);
      themeLayout7.setOnClickListener(new FlipThemeClickListener7(this));

      RelativeLayout themeLayout8 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout8);
      themeLayout8.setOnClickListener(new FlipThemeClickListener8(this));
      
      RelativeLayout themeLayout9 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout9);
      themeLayout9.setOnClickListener(new FlipThemeClickListener9(this));
      
      // Stored theme number, "1" when never saved; 1 is also the fallback passed to the int parse.
      int theme = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clocktheme", "1", this.context), 1);
      // Only tiles 1 to 9 exist here, so a stored value such as 10 highlights nothing; this picker
      // has one tile fewer than the background picker.
      if (theme == 1) themeLayout1.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 2) themeLayout2.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 3) themeLayout3.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 4) themeLayout4.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 5) themeLayout5.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 6) themeLayout6.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 7) themeLayout7.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 8) themeLayout8.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (theme == 9) themeLayout9.setBackgroundColor(Color.parseColor("#AAFF5500"));
    }
  
  /**
   * Shows the dialog again if needed; the constructor already calls this once.
   */
  public void show()
    {
      if (this.dialog != null) this.dialog.show();
    }
}
