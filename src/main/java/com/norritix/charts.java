/*
 * Activity that shows weather charts in a ViewFlipper, with one ChartRenderer for each slot of
 * WeatherService.slotOrder, plus six tab images and a six-day forecast strip. Most settings are
 * read under keys that start with keyPrefix, so keyPrefix and lookMode must be loaded before
 * loadPage. loadPage rebuilds the pages, then fillForecast and setupListeners refill the strip and
 * attach listeners. slideBy and goToPage move the flipper and keep currentPage and the tab images
 * in step. A purchase-status preference change clears cached .wsg files and rebuilds the view.
 */
package com.norritix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentenex.BillingManager;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class charts extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{
  float startX=0, startY=0, lastX=0, lastY=0;
  /**
   * Holds 1 until the first loadPage completes, so the first load always plays the row animations.
   */
  int firstRun = 1;
  /**
   * Prefix for per-look preference keys; with actuallook "1", the first high temperature is read
   * from "1tempH0".
   */
  String keyPrefix;
  String orientation = "portrait";
  /**
   * Number of configured locations. Above 1, every reload replays the entry animations.
   */
  int lookMode;
  /**
   * Filled by loadPage, one renderer for each flipper page.
   */
  ChartRenderer[] pageViews = new ChartRenderer[6];
  /**
   * These fields are set only by setupListeners. loadPage declares its own local screenWidth and
   * aspectRatio, which hide the fields there.
   */
  int edgeMargin, usableHeight, screenWidth;
  Typeface typeface;
  float aspectRatio = 0;
  float dragStart = 0;
  /**
   * Index of the page the flipper shows. It is kept across reloads, and loadPage moves the rebuilt
   * flipper to it.
   */
  int currentPage = 0;
  ViewFlipper flipper;
  int page=0;
  /**
   * True only until the first loadPage, so the first build shows no flipper transition.
   */
  Boolean skipAnimation = true;
  SharedPreferences prefs;
  LanguageStrings chartLoader = null;
  
  /**
   * The flipper gets one page for each entry of slotOrder, in that order.
   */
  int pageCount = WeatherService.slotOrder.length;
  int[] pageIds = WeatherService.slotOrder;
  
/**
 * Rotation is handled in place. setContentView discards the old views and their listeners, so
 * everything is reloaded afterwards. An orientation other than landscape or portrait keeps the
 * current layout.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {
  super.onConfigurationChanged(newConfig); 
  if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	  orientation = "landscape";
	  setContentView(R.layout.chartsland);
  }
  if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	  orientation = "portrait";
	  setContentView(R.layout.charts);
  }
  keyPrefix = WeatherHelper.loadPreference("actuallook", "1", getBaseContext());
  lookMode = WeatherHelper.countConfiguredLocations(getBaseContext());
  WeatherHelper.incrementCounter("s_charts", getBaseContext()); 
  loadPage(page);
  updateTabImages();
}

protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  // Picks the layout for the starting orientation; later rotations go through
  // onConfigurationChanged.
  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) orientation = "landscape";
    else orientation = "portrait";
  if (orientation.equals("landscape")) setContentView(R.layout.chartsland);
    else setContentView(R.layout.charts);
  // Registered here and unregistered in onDestroy.
  prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); prefs.registerOnSharedPreferenceChangeListener(this);
  chartLoader = new LanguageStrings(getBaseContext());
  // keyPrefix must be set before loadPage, which builds every per-look key from it.
  keyPrefix = WeatherHelper.loadPreference("actuallook", "1", getBaseContext());
  lookMode = WeatherHelper.countConfiguredLocations(getBaseContext());     
  WeatherHelper.incrementCounter("s_charts", getBaseContext());
  loadPage(0);
}

/**
 * Passes the day and city to the forecast activity through saved preferences, not Intent extras.
 * The city is stored as text, so a null city is saved as "null".
 */
public void openForecast(int day, String city) {
  WeatherHelper.savePreference("forecastday", day+"", getBaseContext());
  WeatherHelper.savePreference("forecastcity", city+"", getBaseContext());
  Intent activity = new Intent(getBaseContext(), forecast.class);
  startActivity(activity);
}

/**
 * Restarts the entry animation of the six forecast rows. The pairing is reversed, so FOR0 runs
 * chart5 and FOR5 runs chart0. Calling clearAnimation first stops any animation still running, so
 * each row starts afresh.
 */
public void playLayoutAnimations()
{
  LinearLayout FOR0 = (LinearLayout)findViewById(R.id.FOR0);
  Animation animation = AnimationUtils.loadAnimation(this, R.anim.chart0); animation.reset();
  LinearLayout FOR1 = (LinearLayout)findViewById(R.id.FOR1);
  Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.chart1); animation1.reset();
  LinearLayout FOR2 = (LinearLayout)findViewById(R.id.FOR2);
  Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.chart2); animation2.reset();
  LinearLayout FOR3 = (LinearLayout)findViewById(R.id.FOR3);
  Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.chart3); animation3.reset();
  LinearLayout FOR4 = (LinearLayout)findViewById(R.id.FOR4);
  Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.chart4); animation4.reset();
  LinearLayout FOR5 = (LinearLayout)findViewById(R.id.FOR5);
  Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.chart5); animation5.reset();
  FOR0.clearAnimation(); FOR1.clearAnimation();  FOR2.clearAnimation(); FOR3.clearAnimation(); FOR4.clearAnimation(); FOR5.clearAnimation();
  FOR0.startAnimation(animation5); FOR1.startAnimation(animation4); FOR2.startAnimation(animation3); FOR3.startAnimation(animation2); FOR4.startAnimation(animation1); FOR5.startAnimation(animation);
}

/**
 * Fills the six-day strip with two temperatures, a day name and an icon for each day, all read
 * under keyPrefix.
 */
public void fillForecast(
  int Hi)
{
  String[] max = new String[6]; String[] min = new String[6]; String[] ikona = new String[6];
  String tempOrder = WeatherHelper.loadPreference("displaytemporder", "High/Low", getBaseContext());
  
  for (int i = 0; i <= 5; i++) {
   
    // max is the second value shown and min the first. With "Low/High", tempL comes first and then
    // tempH. Any other setting, including the default "High/Low", shows tempH first.
    if (tempOrder.equals("Low/High")) {
      max[i] = WeatherHelper.loadPreference(keyPrefix + "tempH" + i, "-", getBaseContext());
      min[i] = WeatherHelper.loadPreference(keyPrefix + "tempL" + i, "-", getBaseContext());
    } else {
      max[i] = WeatherHelper.loadPreference(keyPrefix + "tempL" + i, "-", getBaseContext());
      min[i] = WeatherHelper.loadPreference(keyPrefix + "tempH" + i, "-", getBaseContext());
    }
    
    ikona[i] = WeatherHelper.loadPreference(keyPrefix + "cond" + i, "-", getBaseContext());
  }
  
  // Any format other than "°C" converts the values. It skips the "-" placeholder and values that
  // already contain a degree sign, because "°" is appended again when the values are shown.
  if (!WeatherHelper.loadPreference("tempFormat", "°C", getBaseContext()).equals("°C")) {
    for (int i = 0; i <= 5; i++) {
      
      if (!max[i].equals("-") && max[i].indexOf("°") == -1) {
        max[i] = WeatherHelper.celsiusToFahrenheitString(max[i]);   
      }
      if (!min[i].equals("-") && min[i].indexOf("°") == -1) {
        min[i] = WeatherHelper.celsiusToFahrenheitString(min[i]);   
      }
    }
  }
  
  TextView text1 = (TextView)findViewById(R.id.temp1);
  text1.setText(min[0]+"°"); text1.setTypeface(typeface);
  TextView text2 = (TextView)findViewById(R.id.temp2);
  text2.setText(max[0]+"°"); text2.setTypeface(typeface);
  TextView text3 = (TextView)findViewById(R.id.temp3);
  text3.setText(min[1]+"°"); text3.setTypeface(typeface);
  TextView text4 = (TextView)findViewById(R.id.temp4);
  text4.setText(max[1]+"°"); text4.setTypeface(typeface);
  TextView text5 = (TextView)findViewById(R.id.temp5);
  text5.setText(min[2]+"°"); text5.setTypeface(typeface);
  TextView text6 = (TextView)findViewById(R.id.temp6);
  text6.setText(max[2]+"°"); text6.setTypeface(typeface);
  TextView text7 = (TextView)findViewById(R.id.temp7);
  text7.setText(min[3]+"°"); text7.setTypeface(typeface);
  TextView text8 = (TextView)findViewById(R.id.temp8);
  text8.setText(max[3]+"°"); text8.setTypeface(typeface);
  TextView text9 = (TextView)findViewById(R.id.temp9);
  text9.setText(min[4]+"°"); text9.setTypeface(typeface);
  TextView text10 = (TextView)findViewById(R.id.temp10);
  text10.setText(max[4]+"°"); text10.setTypeface(typeface);  
  TextView text11 = (TextView)findViewById(R.id.temp11);
  text11.setText(min[5]+"°"); text11.setTypeface(typeface);
  TextView text12 = (TextView)findViewById(R.id.temp12);
  text12.setText(max[5]+"°"); text12.setTypeface(typeface);
  Calendar c = Calendar.getInstance();

  // Slot 0 is today and each later slot is one calendar day on, so the names wrap past the end of
  // the week.
  int dayofweek1 = c.get(Calendar.DAY_OF_WEEK); c.add(Calendar.DATE,1);  
  int dayofweek2 = c.get(Calendar.DAY_OF_WEEK); c.add(Calendar.DATE,1);
  int dayofweek3 = c.get(Calendar.DAY_OF_WEEK); c.add(Calendar.DATE,1);
  int dayofweek4 = c.get(Calendar.DAY_OF_WEEK); c.add(Calendar.DATE,1);
  int dayofweek5 = c.get(Calendar.DAY_OF_WEEK); c.add(Calendar.DATE,1);
  int dayofweek6 = c.get(Calendar.DAY_OF_WEEK);
  
  TextView text13 = (TextView)findViewById(R.id.day0); text13.setText(WeatherHelper.getDayName(dayofweek1, false, chartLoader)); text13.setTypeface(typeface);
  TextView text14 = (TextView)findViewById(R.id.day1); text14.setText(WeatherHelper.getDayName(dayofweek2, false, chartLoader)); text14.setTypeface(typeface);
  TextView text15 = (TextView)findViewById(R.id.day2); text15.setText(WeatherHelper.getDayName(dayofweek3, false, chartLoader)); text15.setTypeface(typeface);  
  TextView text16 = (TextView)findViewById(R.id.day3); text16.setText(WeatherHelper.getDayName(dayofweek4, false, chartLoader)); text16.setTypeface(typeface);  
  TextView text17 = (TextView)findViewById(R.id.day4); text17.setText(WeatherHelper.getDayName(dayofweek5, false, chartLoader)); text17.setTypeface(typeface);
  TextView text18 = (TextView)findViewById(R.id.day5); text18.setText(WeatherHelper.getDayName(dayofweek6, false, chartLoader)); text18.setTypeface(typeface);

  int actualLook = 1;
  // A non-numeric keyPrefix falls back to look 1 for the icons.
  try {actualLook = Integer.parseInt(keyPrefix);} 
  catch (NumberFormatException e) {}
  
  // Only the first day's icon passes true as the second argument.
  ImageView image1 = (ImageView)findViewById(R.id.imag0); image1.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[0], true, getBaseContext(), false, actualLook));
  ImageView image2 = (ImageView)findViewById(R.id.imag1); image2.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[1], false, getBaseContext(), false, actualLook));
  ImageView image3 = (ImageView)findViewById(R.id.imag2); image3.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[2], false, getBaseContext(), false, actualLook));
  ImageView image4 = (ImageView)findViewById(R.id.imag3); image4.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[3], false, getBaseContext(), false, actualLook));
  ImageView image5 = (ImageView)findViewById(R.id.imag4); image5.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[4], false, getBaseContext(), false, actualLook));
  ImageView image6 = (ImageView)findViewById(R.id.imag5); image6.setImageDrawable(WeatherHelper.getWeatherIcon(ikona[5], false, getBaseContext(), false, actualLook));
}


/**
 * Shows the "on" drawable on the tab that matches currentPage and the plain one on the others.
 * Tabs missing from the current layout are skipped. Tab order and drawable numbers differ: the
 * second tab uses chart4 and the fourth uses chart2.
 */
public void updateTabImages() {
  
  ImageView tlacidlo1 = (ImageView)findViewById(R.id.tlacidlo1); 
  ImageView tlacidlo2 = (ImageView)findViewById(R.id.tlacidlo2); 
  ImageView tlacidlo3 = (ImageView)findViewById(R.id.tlacidlo3); 
  ImageView tlacidlo4 = (ImageView)findViewById(R.id.tlacidlo4); 
  ImageView tlacidlo5 = (ImageView)findViewById(R.id.tlacidlo5); 
  ImageView tlacidlo6 = (ImageView)findViewById(R.id.tlacidlo6);

    if (tlacidlo1!=null) {
      if (currentPage == 0) {
        tlacidlo1.setImageResource(R.drawable.chart1on);
      } else {tlacidlo1.setImageResource(R.drawable.chart1);} 
    }
    if (tlacidlo2!=null) {
      if (currentPage == 1) {
        tlacidlo2.setImageResource(R.drawable.chart4on);
      } else {tlacidlo2.setImageResource(R.drawable.chart4);} 
    }
    if (tlacidlo3!=null) {
      if (currentPage == 2) {
        tlacidlo3.setImageResource(R.drawable.chart3on);
      } else {tlacidlo3.setImageResource(R.drawable.chart3);} 
    }
    if (tlacidlo4!=null) {
      if (currentPage == 3) {
        tlacidlo4.setImageResource(R.drawable.chart2on);
      } else {tlacidlo4.setImageResource(R.drawable.chart2);} 
    }
    if (tlacidlo5!=null) {
      if (currentPage == 4) {
        tlacidlo5.setImageResource(R.drawable.chart5on);
      } else {tlacidlo5.setImageResource(R.drawable.chart5);} 
    }
    if (tlacidlo6!=null) {
      if (currentPage == 5) {
        tlacidlo6.setImageResource(R.drawable.chart6on);
      } else {tlacidlo6.setImageResource(R.drawable.chart6);} 
    }
}

/**
 * Rebuilds the flipper for the current look and orientation, then refreshes the strip and the
 * listeners. chartType is passed to every ChartRenderer.
 */
public void loadPage(int chartType)
{

  String customfontname = WeatherHelper.loadPreference("textfont","Droid", getBaseContext());
  String fontfile = WeatherHelper.getFontFileName(customfontname);
  typeface = Typeface.createFromAsset(getAssets(), fontfile);
  
  String townName = "";
  // nametype "2" shows the two custom name parts joined with ", ". Otherwise it shows the stored
  // town name, or "-" if none is stored.
  if (WeatherHelper.loadPreference(keyPrefix + "nametype", "", getBaseContext()).equals("2")) {
    townName = WeatherHelper.loadPreference(keyPrefix+"customname1", "", getBaseContext())+", "+WeatherHelper.loadPreference(keyPrefix+"customname2", "", getBaseContext());
  } else {
    townName = WeatherHelper.loadPreference(keyPrefix + "townname", "-", getBaseContext());
  }
  
  TextView text19 = (TextView)findViewById(R.id.mesto); text19.setText(""+townName);text19.setTypeface(typeface);
  
  flipper = (ViewFlipper)findViewById(R.id.ChartsFlipper);
 
  // Layouts without a flipper skip the page build, but the strip, listeners and animations are
  // still set up.
  if (flipper != null) {
    if (skipAnimation) {
      flipper.clearAnimation();
      flipper.setInAnimation(null); 
      flipper.setOutAnimation(null);
    }
    
    flipper.removeAllViews();
    
    int pw = 0, ph = 0, screenWidth = 0, screenHeight = 0;
    float aspectRatio = 0;
    screenWidth = getBaseContext().getResources().getDisplayMetrics().widthPixels;
    screenHeight = getBaseContext().getResources().getDisplayMetrics().heightPixels;      
    // A zero width leaves aspectRatio at 0, which selects the 480 by 800 fallback on the next
    // line.
    if (screenWidth != 0) {aspectRatio = (float)screenHeight / (float)screenWidth;}      
    if (aspectRatio == 0) {screenWidth=480; screenHeight=800; aspectRatio=1.666666667f;}
    // In portrait, the saved flipsizeX and flipsizeY are used when each is at least 200. Otherwise
    // the size is the screen width by width / 1.261682, so a 1080 width gives 1080 by 856.
    if (orientation.equals("portrait")) {
      String sxstring = WeatherHelper.loadPreference("flipsizeX", "0", getBaseContext());
      String systring = WeatherHelper.loadPreference("flipsizeY", "0", getBaseContext());
      try {pw = Integer.parseInt(sxstring);}
      catch (NumberFormatException e) {pw = 0;}
      try {ph = Integer.parseInt(systring);}
      catch (NumberFormatException e) {ph = 0;}
      if (pw < 200) pw = screenWidth;
      if (ph < 200) ph = (int)Math.round((double)screenWidth/1.261682);
    } else {
        // In landscape, the screen height becomes the width and height / factor the height. A
        // height of 1080 gives 1080 by 720 at factor 1.5. An aspectRatio of 2.0 raises the factor
        // to 2.0 / 1.666666667 * 1.5 = 1.8.
        float factor = 1.5f;
        if (aspectRatio > 1.7) {factor = (aspectRatio/1.666666667f) * 1.5f;}
        ph = Math.round(screenHeight/factor);
        pw = screenHeight;
    }
       
    for (int i = 0; i < pageCount; i++) {
      pageViews[i] = new ChartRenderer(this, keyPrefix, orientation, pageIds[i], chartType, pw, ph, 255, chartLoader, false, true, true, false);
      flipper.addView(pageViews[i]); 
    }
 
    // Moves the rebuilt flipper back to currentPage; for page 3 this makes three showNext calls.
    for (int i = 1; i <= currentPage; i++) flipper.showNext();
  }
  
  fillForecast(currentPage);
  setupListeners();
  // skipAnimation is still true during the first load, so this slide-in in effect plays only on
  // later reloads of page 0 when more than one location is configured.
  if (currentPage == 0 && (lookMode > 1 || firstRun == 1))
  {
    if (flipper != null) {
      Animation inAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.transitionleft);
      if (skipAnimation == false) {
        flipper.clearAnimation();
        flipper.startAnimation(inAnimation);
      }
    }
  }
  
  if (lookMode > 1 || firstRun == 1) playLayoutAnimations();
  // From here on, whether animations play depends on lookMode alone.
  firstRun = 0;
  skipAnimation = false;
}

/**
 * Measures the display, then attaches click listeners to the six tabs and a touch listener to the
 * chart area. It runs after each page build because rotation calls setContentView, which replaces
 * the views.
 */
public void setupListeners() {
 
  Display display = getWindowManager().getDefaultDisplay();
  edgeMargin = WeatherHelper.dpToPx(getBaseContext(), 25f);
  screenWidth = display.getWidth();
  usableHeight = display.getHeight();
  // usableHeight ends up as the shorter screen side minus edgeMargin. A 1080 by 2400 screen with a
  // margin of 66 gives 1014.
  if (screenWidth > usableHeight) usableHeight = usableHeight - edgeMargin;
    else usableHeight = screenWidth - edgeMargin;
  aspectRatio = 0;
  dragStart = 0;
  
  ImageView tlacidlo1 = (ImageView)findViewById(R.id.tlacidlo1);
  if (tlacidlo1!=null) tlacidlo1.setOnClickListener(new ChartsClickListener(this));
  
  ImageView tlacidlo2 = (ImageView)findViewById(R.id.tlacidlo2);
  if (tlacidlo2!=null) tlacidlo2.setOnClickListener(new ChartsButton1ClickListener(this));
  
  ImageView tlacidlo3 = (ImageView)findViewById(R.id.tlacidlo3);
  if (tlacidlo3!=null) tlacidlo3.setOnClickListener(new ChartsButton2ClickListener(this));
  
  ImageView tlacidlo4 = (ImageView)findViewById(R.id.tlacidlo4);
  if (tlacidlo4!=null) tlacidlo4.setOnClickListener(new ChartsButton3ClickListener(this));
  
  ImageView tlacidlo5 = (ImageView)findViewById(R.id.tlacidlo5);
  if (tlacidlo5!=null) tlacidlo5.setOnClickListener(new ChartsButton4ClickListener(this));
  
  ImageView tlacidlo6 = (ImageView)findViewById(R.id.tlacidlo6);
  if (tlacidlo6!=null) tlacidlo6.setOnClickListener(new ChartsButton5ClickListener(this));
  
  LinearLayout layoutR1charts = (LinearLayout)findViewById(R.id.layoutR1charts); 
  // This lookup has no null check, so every layout used here must contain layoutR1charts.
  layoutR1charts.setOnTouchListener(new ChartsTouchListener(this));
}

/**
 * Moves the flipper by direction pages (negative means back), then updates currentPage and the
 * tabs; a direction of 0 does nothing. A jump of pageCount-1 either way becomes one step the other
 * way. With six pages, going from page 0 to page 5 (direction 5) becomes one showPrevious, and
 * currentPage -1 wraps to 5.
 */
public void slideBy(int direction) {
  
  if (direction == pageCount-1) direction = -1;
  if (direction == -(pageCount-1)) direction = 1;
  
  if (direction < 0) 
  {
    Animation inAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.transitionright);
    Animation outAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.transitionrightout);
    flipper.setInAnimation(inAnimation); flipper.setOutAnimation(outAnimation);
    flipper.showPrevious();
    // At most four steps are taken. With six pages, the remapping above keeps any offset from
    // goToPage within -4..4.
    if (direction <= -2) flipper.showPrevious();
    if (direction <= -3) flipper.showPrevious();
    if (direction <= -4) flipper.showPrevious();
    currentPage+=direction;
    
    if (currentPage < 0) {
      currentPage = pageCount-1;
    }
   this.updateTabImages();
  }
   
  if (direction > 0)  
  {
    Animation inAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.transitionleft);
    Animation outAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.transitionleftout);
    flipper.setInAnimation(inAnimation); flipper.setOutAnimation(outAnimation);
    flipper.showNext();
    if (direction >= 2) flipper.showNext();
    if (direction >= 3) flipper.showNext();
    if (direction >= 4) flipper.showNext();
    currentPage+=direction;
    
    // Going from page 5 to page 0 arrives as -5, becomes 1, and the resulting 6 wraps to 0.
    if (currentPage >= pageCount) {
      currentPage = 0;
    }
    this.updateTabImages();
  }
}

public void goToPage(int destinationPage) {
  // Turns an absolute page into a relative slide; nothing moves in layouts without a flipper.
  int offset = destinationPage - currentPage;
  if (flipper != null) {
    slideBy(offset);
  }
}

protected void onDestroy() {
  super.onDestroy();
  // Undoes the listener registration from onCreate and releases the loaded language strings.
  PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(this);  
  if (chartLoader != null) {
      chartLoader.clearStrings();
      chartLoader = null;
  }
  System.gc();
  }

  protected void onPause() {
  // The activity finishes as soon as it leaves the foreground; onStop makes the same call.
  finish();
  super.onPause();
}

protected void onStop() {
  finish(); 
  super.onStop();
  }
  
void showBanner(int reason, int duration) {
	// Asks a BillingManager tagged "charts" to unlock a feature for the given reason and duration.
	BillingManager manager = new BillingManager(this, "charts");
	if (manager != null) {
	    manager.unlockFeatureWithLimits(reason, 0, duration, 0, false);
	}
}

@Override
public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
{ 
  // Only the key "anakundastatuschange" triggers a reload. On the last widget page, hasAnyPurchase
  // must accept rewardIds[21]; on any other page it checks rewardIds[12] and rewardIds[14]. On a
  // match, the settings are read again, cached .wsg files are removed and the page is rebuilt.
  if (key.equals("anakundastatuschange") == true && ((currentPage != WeatherService.widgetCount - 1 && BillingManager.hasAnyPurchase(prefs, BillingManager.rewardIds[12], 0, BillingManager.rewardIds[14], 0)) || (currentPage == WeatherService.widgetCount - 1 && BillingManager.hasAnyPurchase(prefs, new int[]{BillingManager.rewardIds[21], 0})))) {
      keyPrefix = WeatherHelper.loadPreference("actuallook", "1", getBaseContext());
      lookMode = WeatherHelper.countConfiguredLocations(getBaseContext());
      try{deleteCachedFiles();}catch (IOException e){e.printStackTrace();}  
      loadPage(page);
  }   
}

/**
 * Deletes every file ending in .wsg directly inside the app's files directory. A failed delete is
 * ignored and the loop goes on.
 */
private void deleteCachedFiles() throws IOException {
  File file = getBaseContext().getFilesDir();
  if(file.isDirectory())
  {
      for(File filename : file.listFiles())
      {
          String ext = filename.toString();
          if (ext.endsWith(".wsg"))
          {
              if(!filename.delete()) ext = "failed";
          }
      }
  }
}

}
