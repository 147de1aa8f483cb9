/*
 * Shows a full-screen translucent dialog of ten background tiles for the flip clock widget and
 * highlights the one stored under flipclockwidget_clockback. Each tile gets its own click
 * listener, which saves that tile's number and closes the dialog; cancelling goes through
 * FlipBackCancelListener instead. The constructor displays the dialog itself, so creating an
 * instance is enough to show it.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

@SuppressLint("InflateParams")
public class FlipBackDialog
{
  Context context;
  
  Dialog dialog;
  /**
   * Receives the tile and cancel callbacks; when null, tile clicks still save the choice but leave
   * the dialog open.
   */
  ForecastActionListener listener;
  
  @SuppressLint("InflateParams")
  public FlipBackDialog(Context context, ForecastActionListener listener)
    {
      this.listener = listener;
      this.context = context;
      
      this.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
      this.dialog.setContentView(R.layout.flipwidgetdialog2);
      // Stretches the window to the full screen so the translucent layout covers it rather than
      // wrapping its content.
      this.dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.dialog.setOnCancelListener(new FlipBackCancelListener(this));
      
      // Displayed here, before the listeners are attached, so callers need not call show()
      // themselves.
      this.show();
      
      // The tile ids reuse the flipthemelayout names from the theme picker but are resolved in the
      // flipwidgetdialog2 layout; each must exist there as a RelativeLayout or the cast or the
      // listener call fails.
      RelativeLayout backLayout1 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout1);
      backLayout1.setOnClickListener(new FlipBackClickListener1(this));
      
      RelativeLayout backLayout2 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout2);
      backLayout2.setOnClickListener(new FlipBackClickListener2(this));
      
      RelativeLayout backLayout3 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout3);
      backLayout3.setOnClickListener(new FlipBackClickListener3(this));
      
      RelativeLayout backLayout4 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout4);
      backLayout4.setOnClickListener(new FlipBackClickListener4(this));
      
      RelativeLayout backLayout5 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout5);
      backLayout5.setOnClickListener(new FlipBackClickListener5(this));
      
      RelativeLayout backLayout6 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout6);
      backLayout6.setOnClickListener(new FlipBackClickListener6(this));
      
      RelativeLayout backLayout7 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout7);
      backLayout7.setOnClickListener(new FlipBackClickListener7(this));
      
      RelativeLayout backLayout8 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout8);
      backLayout8.setOnClickListener(new FlipBackClickListener8(this));
      
      RelativeLayout backLayout9 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout9);
      backLayout9.setOnClickListener(new FlipBackClickListener9(this));
      
      RelativeLayout backLayout10 = (RelativeLayout)this.dialog.findViewById(R.id.flipthemelayout10);
      backLayout10.setOnClickListener(new FlipBackClickListener10(this));
      
      // Reads the stored tile number, "1" when never saved, and turns it into an int with 1 as the
      // fallback passed in.
      int back = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clockback", "1", this.context), 1);
      // Only the matching tile gets the highlight color; a stored value outside 1 to 10 leaves all
      // ten unhighlighted.
      if (back == 1) backLayout1.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 2) backLayout2.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 3) backLayout3.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 4) backLayout4.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 5) backLayout5.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 6) backLayout6.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 7) backLayout7.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 8) backLayout8.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 9) backLayout9.setBackgroundColor(Color.parseColor("#AAFF5500"));
      else if (back == 10) backLayout10.setBackgroundColor(Color.parseColor("#AAFF5500"));
    }
  
  /**
   * Shows the dialog again if needed; the constructor already calls this once.
   */
  public void show()
    {
      if (this.dialog != null) this.dialog.show();
    }
}
