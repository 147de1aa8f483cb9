/*
 * Shows the saved weather locations as a list of rows and handles adding, renaming, removing and
 * selecting them. All per-location data is read from preferences whose keys start with the 1-based
 * location number, for example "3tempACT". refreshLocations rebuilds every row from those
 * preferences. It runs from onCreate, from onResume and after each preference change made here.
 * Row, menu and dialog listeners receive this activity, and the chosen location reaches them
 * through the shared fields menuSlot and dialogSlot. openLocationDialog sets runningtask, and from
 * then on an orientation change rebuilds the rename dialog.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenex.BillingManager;

import java.io.File;

@SuppressLint("InflateParams")
public class Locations extends Activity {
    Typeface typeface;
    /**
     * Row j is stored at index j-1. The array length equals maxLocations, which is also the count
     * at which the add button disappears.
     */
    View itemViews[] = new View[10];
    /**
     * loclimit holds the count of configured locations and is recounted on every refresh.
     * orientation holds the Configuration orientation value that is passed to RenameDialog.
     */
    int loclimit = 0, orientation = 0;
    int maxLocations = 10;
/**
 * Once true, onConfigurationChanged dismisses and reopens the location dialog instead of leaving
 * it in the old layout.
 */
boolean runningtask = false;
    ProgressDialog progressDialog;
    /**
     * dialogSlot is the last nonzero location passed to openLocationDialog. menuSlot is the
     * location whose item menu was opened last.
     */
    int dialogSlot = 0, menuSlot = 0;
    Context context;
    RenameDialog locationDialog;
HintDialog zp;
LanguageStrings lng = null;
@Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// The values 2 and 1 match Configuration's landscape and portrait constants, the same values
	// onCreate reads directly. A running dialog is dismissed and rebuilt with argument 0, so it
	// reopens for the same remembered location with the new orientation.
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        { orientation = 2;
	    if (runningtask) {
            locationDialog.dialog.dismiss();
            openLocationDialog(0, false);
	    }
	}
	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    { orientation = 1;
		if (runningtask)
		{ locationDialog.dialog.dismiss();
            openLocationDialog(0, false);
		}
	}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.locations);

    // This stores the same numeric constants that onConfigurationChanged writes, so both paths
    // hand RenameDialog a comparable value.
    orientation = getResources().getConfiguration().orientation;
	context = this.getBaseContext();

    lng = new LanguageStrings(context);
	TextView locationsnadpis = findViewById(R.id.locationsnadpis);
    locationsnadpis.setText("" + WeatherHelper.getText(lng, 275));

	// With zero locations, message 567 is shown as a toast, and the list below holds only the add
	// button.
	loclimit = WeatherHelper.countConfiguredLocations(context);
	if (loclimit == 0) Toast.makeText(context, ""+WeatherHelper.getText(lng, 567), Toast.LENGTH_LONG).show();

// onResume runs right after onCreate and calls refreshLocations again, so the list is built twice
// on first launch.
refreshLocations();

	WeatherHelper.incrementCounter("s_locations", context);

	// The hint appears only while this preference is empty, and the same key name is handed to
	// HintDialog.
	String locationsdialogshow = WeatherHelper.loadPreference("locationsdialogshow","", context);
    if (locationsdialogshow.equals(""))
	{ LocationsRefreshListener buttonClickListener = new LocationsRefreshListener(this);
	int images[] = { 6 };
	zp = new HintDialog(this, buttonClickListener,
			false, "locationsdialogshow", images, 1, false);
	zp.show();
	}

	// The spinner is only prepared here. Nothing in this class shows it.
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setIndeterminate(true);
	progressDialog.setMessage(""+WeatherHelper.getText(lng, 245));
	
    }

    // Refresh locations
public void refreshLocations() {
    loclimit = WeatherHelper.countConfiguredLocations(context);
    // WF decides whether stored Celsius values are converted. WFFULL, read from the same key, is
    // the unit label shown beside the current temperature.
    String WF = WeatherHelper.loadPreference("tempFormat","\u00B0C", context);
    String HLSPORADOK = WeatherHelper.loadPreference("displaytemporder","High/Low", context);
    String WFFULL = ""+WeatherHelper.loadPreference("tempFormat","\u00B0C", context);

    SharedPreferences ppref = PreferenceManager.getDefaultSharedPreferences(context);
    boolean mylocation = ppref.getBoolean("mylocation", false);
    boolean gpsproblem = false;
    // A missing preference defaults to "1", so gpsproblem stays true and the GPS icon stays hidden
    // until the key holds another value.
    if (WeatherHelper.loadPreference("gpsproblem","1", context).equals("1")) gpsproblem=true;
	String gps = WeatherHelper.loadPreference("mylocationgps","GSM & WiFi" ,context);

    // Clear font
    WeatherHelper.savePreference("locationsfont","", context);

    LinearLayout ll = (LinearLayout) findViewById(R.id.locationszoz);
    // The container is emptied first so that repeated refreshes replace the rows instead of
    // appending duplicates.
    ll.removeAllViews();

    // Iterate through all locations
    for (int i = 0; i < loclimit; i++) {
	// j is the 1-based location number used as the preference key prefix and as the tag on
	// clickable views.
	int j = i + 1;
	itemViews[i] = getLayoutInflater().inflate(R.layout.locationsitem, null);
    itemViews[i].setId(0);
    itemViews[i].setPadding(0, 0, 0, 0);

	String tempACT = WeatherHelper.loadPreference(j + "tempACT","", context);
    // A value is converted only when the unit is not °C, the value is not "-", and it has no
    // degree sign. Text that already contains "°" is treated as formatted, so "21°" just becomes
    // "21" on the next line.
    if (!(WF.equals("\u00B0C")) && !(tempACT.equals("-")) && (tempACT.indexOf("\u00B0")==-1)) tempACT = WeatherHelper.celsiusToFahrenheitString(tempACT);
    tempACT = tempACT.replace("\u00B0","");
	String minitep = WeatherHelper.loadPreference(j + "tempL","-", context);
	String maxitep = WeatherHelper.loadPreference(j + "tempH","-", context);
    if (!(WF.equals("\u00B0C")) && !(minitep.equals("-")) && (minitep.indexOf("\u00B0")==-1)) minitep = WeatherHelper.celsiusToFahrenheitString(minitep);
    if (!(WF.equals("\u00B0C")) && !(maxitep.equals("-")) && (maxitep.indexOf("\u00B0")==-1))maxitep = WeatherHelper.celsiusToFahrenheitString(maxitep);
    minitep = minitep.replace("\u00B0", "");
    maxitep = maxitep.replace("\u00B0", "");

    RelativeLayout spravmesto = itemViews[i].findViewById(R.id.itemlistlayout);
    if (spravmesto != null) {
        // The tag carries the location number, so one listener class can tell the rows apart.
        spravmesto.setTag(Integer.valueOf(j));
        spravmesto.setOnClickListener(new LocationTapListener(this));
    }

	String mesto = ""; String mesto2 = "";
    // nametype "2" selects the two custom name lines. Any other value derives both lines from
    // ibatown.
    if (WeatherHelper.loadPreference(j + "nametype", "", context).equals("2")) {
        mesto = WeatherHelper.loadPreference(j + "customname1", "", context);
        mesto2 = WeatherHelper.loadPreference(j + "customname2", "", context);

    } else {
        // "Town, region" is split into two lines
        mesto = WeatherHelper.loadPreference(j + "ibatown", "", context);
        // For "Bratislava, Slovakia" the comma is at 10, so mesto2 = substring(12) = "Slovakia"
        // and mesto = "Bratislava". The +2 skips the comma and the space. The length check avoids
        // an out-of-range substring when the comma is the last character.
        int commaIndex = mesto.indexOf(",");
        if (commaIndex != -1) {
            if (commaIndex + 2 <= mesto.length())
                mesto2 = mesto.substring(commaIndex + 2, mesto.length());
            mesto = mesto.substring(0, commaIndex);
        }
    }
    // The line caps are 17 and 24 characters: a 20-character town name becomes its first 17
    // characters plus "...".
    if (mesto.length() > 17)
        mesto = mesto.substring(0, 17) + "...";
    if (mesto2.length() > 24)
        mesto2 = mesto2.substring(0, 24) + "...";
	TextView city = itemViews[i].findViewById(R.id.mesto);
    city.setText(mesto);
    city.setTypeface(typeface);
    city.setTag(Integer.valueOf(j));
    TextView city2 = itemViews[i].findViewById(R.id.mesto2);
    city2.setText(mesto2);
    city2.setTypeface(typeface);
    city2.setTag(Integer.valueOf(j));
    String aktkondition = WeatherHelper.loadPreference(j + "actcondition","", context);
	ImageView jlogo = itemViews[i].findViewById(R.id.Cond);
    jlogo.setImageDrawable(WeatherHelper.getWeatherIcon(aktkondition,true,context,false,j));
    if (WeatherHelper.isNight(context,j)) aktkondition = aktkondition.replace("Sunny","Clear");

    // Rows without a name or a current condition show blank temperatures and no unit.
    if (mesto.equals("") || aktkondition.equals("")) {
    TextView temp = itemViews[i].findViewById(R.id.tempHL);
    temp.setText(""); temp = itemViews[i].findViewById(R.id.temp);
    // city is reassigned to the temp2 view in both branches, so the setTypeface call after this
    // block styles the unit label, not the city name.
    temp.setText(""); city = itemViews[i].findViewById(R.id.temp2);
    city.setText("");
    } else {
    TextView temp = (TextView) itemViews[i].findViewById(R.id.tempHL);
	    // Only "Low/High" puts the minimum first. Any other value, including the default, gives
	    // for example "25° | 14°".
	    if (HLSPORADOK.equals("Low/High")) temp.setText(minitep + "\u00B0 | " + maxitep + "\u00B0");
	    else temp.setText(maxitep + "\u00B0 | " + minitep + "\u00B0");
	temp = (TextView) itemViews[i].findViewById(R.id.temp);
	temp.setText(tempACT);
	city = (TextView) itemViews[i].findViewById(R.id.temp2);
	city.setText(WFFULL);
	}
    city.setTypeface(typeface);

    String weatherprovider = WeatherHelper.getWeatherProvider(j, getBaseContext());
    ImageView providerid = itemViews[i].findViewById(R.id.providerid);
    if (providerid != null) {
	 // Only the exact provider string "YR.no" gets its own icon. Every other provider shows the
	 // openweathermap icon.
	 if (weatherprovider.equals("YR.no"))
     { providerid.setImageResource(R.drawable.yrno); }
	 else providerid.setImageResource(R.drawable.openweathermap);
    providerid.setVisibility(View.VISIBLE);
    // setAlpha exists from Honeycomb on. Older versions get a fixed 0.60-to-0.60 AlphaAnimation
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { providerid.setAlpha(0.60f); }
    else { AlphaAnimation alpha = new AlphaAnimation(0.60F, 0.60F);
        alpha.setDuration(0); providerid.startAnimation(alpha);
    }
    }

	ImageView widgetid = itemViews[i].findViewById(R.id.widgetid);
    widgetid.setVisibility(View.VISIBLE);
    // Only the value 1 shows the "on" icon. Missing or unparsable values count as 0.
    int notificationShown = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("notificationbar" + j,"0", getBaseContext()),0);
    if (notificationShown == 1) widgetid.setImageResource(R.drawable.widon); else widgetid.setImageResource(R.drawable.widoff);
	
    ImageView gpsid = itemViews[i].findViewById(R.id.gpsid);
    // The GPS marker belongs to location 1 only, and only when mylocation is on and no GPS problem
    // is flagged. The mode "GPS" picks gps2, and any other mode picks gps.
    if (j == 1) {
	 if (mylocation && !gpsproblem) {
	 gpsid.setVisibility(View.VISIBLE);
	 if (gps.equals("GPS"))
	  gpsid.setImageResource(R.drawable.gps2); else gpsid.setImageResource(R.drawable.gps);
     }
    }
    ImageView dotsid = itemViews[i].findViewById(R.id.dots);
	dotsid.setTag(Integer.valueOf(j));
	dotsid.setOnClickListener(new LocationTagClickListener(this));

    ll.addView(itemViews[i]);
    } // for
    LinearLayout worklin = new LinearLayout(context);
    worklin.setGravity(Gravity.CENTER_HORIZONTAL);
    int paddingPixel = WeatherHelper.dpToPx(context,5.0f);
    worklin.setPadding(0,paddingPixel,0,0);
	LinearLayout.LayoutParams lpV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    worklin.setLayoutParams(lpV);
    // The add button is left out only when exactly maxLocations entries exist. The padded
    // container is added either way.
    if (loclimit != maxLocations)
    {
    Button tocbutton = (Button) getLayoutInflater().inflate(R.layout.custombutton, null);
    tocbutton.setText(" " + WeatherHelper.getText(lng, 541) + " ");
    tocbutton.setOnClickListener(new LocationActionClickListener(this));
	worklin.addView(tocbutton); }
	ll.addView(worklin);
}

// options menu in locations screen (three dots)
public void showItemMenu(int q) {
	// menuSlot is stored so the menu listeners, which receive only the activity, know which
	// location was tapped.
	menuSlot = q;
	String notificationItem;
    SharedPreferences ppref = PreferenceManager.getDefaultSharedPreferences(context);
    boolean mylocation = ppref.getBoolean("mylocation", false);

	AlertDialog.Builder builderSingle = new AlertDialog.Builder(Locations.this);
	builderSingle.setTitle(""+WeatherHelper.getText(lng, 452));
	int notificationShown = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("notificationbar" + q,"0", context),0);
	// The label reflects the current flag, so choosing it inverts the state through
	// toggleNotification.
	if (notificationShown == 0) notificationItem = "Show in notification bar"; else notificationItem = "Remove from notification bar";
	
	// The three arrays differ in length and order: location 1 with mylocation has five entries,
	// location 1 without it has six, and other locations have five with a different listener. Each
	// listener maps positions against its own array, so reordering entries changes which action a
	// tap runs.
	if (q == 1) // my location is always the first
	{ if (mylocation)
		 builderSingle.setItems(new CharSequence[]
		{ "" + WeatherHelper.getText(lng, 450), "" + WeatherHelper.getText(lng, 446), "" + WeatherHelper.getText(lng, 445),   
		  notificationItem,	 "" + WeatherHelper.getText(lng, 448) }, new LocationOptionsDialogListener(this));
	  else 
		 builderSingle.setItems(new CharSequence[]
		{ "" + WeatherHelper.getText(lng, 451), "" + WeatherHelper.getText(lng, 446), "" + WeatherHelper.getText(lng, 445),  
		  notificationItem,	 "" + WeatherHelper.getText(lng, 448),  "" + WeatherHelper.getText(lng, 449) }, new LocationOptionsDialogListener(this));
	}
	else
	builderSingle.setItems(new CharSequence[] 
		{ "" + WeatherHelper.getText(lng, 446), "" + WeatherHelper.getText(lng, 445),    
		  notificationItem,	 "" + WeatherHelper.getText(lng, 448),  "" + WeatherHelper.getText(lng, 449) }, new OtherItemMenuListener(this));

    builderSingle.show();
}

// Opens the dialog for the remembered location; 0 reuses the previous one
public void openLocationDialog(int slot, boolean movelocation) {

// From here on, configuration changes recreate the dialog.
runningtask = true;
// Zero means "reuse": the last nonzero value is kept in dialogSlot so a configuration change
// can reopen the same dialog.
if (slot == 0) {
    slot = dialogSlot;
} else dialogSlot = slot;

LoaderCallback listener = new LoaderCallback(this);
locationDialog = new RenameDialog(this, listener, dialogSlot, orientation, movelocation);
locationDialog.show();
}

/**
 * If mylocation is already on, a yes/no confirmation is shown. Otherwise it is switched on and the
 * list is redrawn at once.
 */
public void checkMyLocation() {
    SharedPreferences ppref = PreferenceManager.getDefaultSharedPreferences(context);
    boolean mylocation = ppref.getBoolean("mylocation", false);
    if (mylocation) 
	{  AlertDialog.Builder builder1 = new AlertDialog.Builder(Locations.this);
        builder1.setMessage(""+WeatherHelper.getText(lng, 568)).setCancelable(false)
        .setPositiveButton(""+WeatherHelper.getText(lng, 570), new MyLocationYesListener(this))
        .setNegativeButton(""+WeatherHelper.getText(lng, 571), new MyLocationNoListener(this));
        AlertDialog alert = builder1.create();
        alert.show();
	}
    else {
            SharedPreferences.Editor prefEditor = ppref.edit();
            prefEditor.putBoolean("mylocation", true);
            // commit writes synchronously, so the refreshLocations call below already reads
            // mylocation as true.
            prefEditor.commit();
            WeatherHelper.savePreference("nogpsflag","0", context);
            // weatherchange and nogpsflag are only stored here. Other code reads them.
            WeatherHelper.savePreference("weatherchange","1", context);
            refreshLocations();
    } 
}

public void toggleNotification(int q) {
// Activate widget in the notification bar
int notificationShown = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("notificationbar" + q,"0", context),0);
if (notificationShown == 0) {
    WeatherHelper.savePreference("notificationbar" + q, "1", context);
} else {
    WeatherHelper.savePreference("notificationbar" + q, "0", context);
}
// The widgetnotifchange flag marks the notification setup as changed for code outside this screen.
WeatherHelper.savePreference("widgetnotifchange","1", context);
refreshLocations();
}


/**
 * Mode 1 stores the slot in hladajindex and opens the locationtabselect screen for it. Any other
 * mode makes loc the displayed location and closes this screen.
 */
public void onLocationChosen(int loc, int mode) {
    if (mode == 1) {
        WeatherHelper.savePreference("hladajindex", "" + loc, context);
        Intent launchTab = new Intent(Locations.this, locationtabselect.class);
        startActivity(launchTab);

    }
    else {
        WeatherHelper.savePreference("actuallook", "" + loc, context);
        WeatherHelper.savePreference("locselectchanged", "1", context);
        finish();
    }
}

public void showProviderDialog(int q) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(""+WeatherHelper.getText(lng, 448));
    // Items come from the weatherprovider string array, and WeatherProviderDialogListener
    // interprets the tapped position.
    builder.setItems(getResources().getStringArray(R.array.weatherprovider), new WeatherProviderDialogListener(this));
	builder.show();
}

public void confirmDelete(int q) {
    AlertDialog.Builder builder = new AlertDialog.Builder(Locations.this);
    // The positive listener is built with only the activity, and the location number is stored in
    // tempvariable before the dialog opens.
    WeatherHelper.savePreference("tempvariable", "" + q, context);                      
    // The question names the location by ibatown, or shows "---" when that key is missing.
    builder.setMessage(WeatherHelper.getText(lng, 575) + " " + WeatherHelper.loadPreference(q + "ibatown", "---", context) + " ?").setCancelable(false)
    .setPositiveButton("" + WeatherHelper.getText(lng, 570), new RefreshDialogClickListener(this))
    .setNegativeButton("" + WeatherHelper.getText(lng, 571), new DialogCancelListener(this));
    AlertDialog alert = builder.create();
    alert.show();
}

/**
 * Deletes only direct children whose path ends in ".wsg", without recursing. A non-directory
 * argument does nothing, and each failed delete is logged rather than thrown.
 */
public void deleteWsgFiles(File fileOrDirectory) {
  if (fileOrDirectory.isDirectory())
    for (File child : fileOrDirectory.listFiles())
        if (child.toString().endsWith(".wsg"))
        if (!child.delete()) Log.e("File", "Removing failed: " + child.getAbsolutePath());
}

/**
 * Resets every stored field of location 1 to placeholder values. "-" marks missing readings, ""
 * marks missing names and coordinates, and nametype "1" sends refreshLocations down the ibatown
 * branch.
 */
public void resetLocationPrefs() {
        WeatherHelper.savePreference("" + 1 + "townname", "", context);    // Clear name of the city
        WeatherHelper.savePreference("" + 1 + "actcondition", "-", context); // Actual condition
		WeatherHelper.savePreference("" + 1 + "stationID", "", getBaseContext());
		WeatherHelper.savePreference("" + 1 + "ibatown", "", getBaseContext()); 
								
        WeatherHelper.savePreference("" + 1 + "dewpoint", "-", context); // Dew point
        WeatherHelper.savePreference("" + 1 + "winddir", "-", context); // Wind direction
        WeatherHelper.savePreference("" + 1 + "windspeed", "-", context); // Wind speed
        WeatherHelper.savePreference("" + 1 + "rain", "-", context); // Precipitation
        WeatherHelper.savePreference("" + 1 + "pressure", "-", context); // Pressure
        WeatherHelper.savePreference("" + 1 + "humidity", "-", context); // Humidity
        WeatherHelper.savePreference("" + 1 + "feel", "-", context); // Felt temperature
        WeatherHelper.savePreference("" + 1 + "gustdir", "-", context); // Gust direction
        WeatherHelper.savePreference("" + 1 + "gustspeed", "-", context); // Gust
        WeatherHelper.savePreference("" + 1 + "tempACT", "", context); // ACTUAL TEMPERATURE
        WeatherHelper.savePreference("" + 1 + "tempH", "-", context); // MAX temperature
        WeatherHelper.savePreference("" + 1 + "tempL", "-", context); // MIN temperature

        WeatherHelper.savePreference("" + 1 + "sunrise", "--:--", context);
        WeatherHelper.savePreference("" + 1 + "sunset", "--:--", context);
        WeatherHelper.savePreference("" + 1 + "sunrisenum", "0", context);
        WeatherHelper.savePreference("" + 1 + "sunsetnum", "1440", context);
        // 1 + "tempH" + i is string concatenation, giving keys "1tempH1" through "1tempH5", the
        // same form as the literal "1tempL" keys.
        for (int i = 1; i <= 5; i++) {
            WeatherHelper.savePreference((1 + "tempH" + i), "-", context); // Clear temperature
            WeatherHelper.savePreference(("1tempL" + i), "-", context);
            WeatherHelper.savePreference(("1cond" + i), "-", context);
            WeatherHelper.savePreference(("1predict" + i), "-", context);
        }
        WeatherHelper.savePreference("" + 1 + "weatherproviderloc", "", context);
        WeatherHelper.savePreference("" + 1 + "alerts", "0", context);
        WeatherHelper.savePreference("" + 1 + "latitude", "", context);
        WeatherHelper.savePreference("" + 1 + "longitude", "", context);
        WeatherHelper.savePreference("" + 1 + "nametype", "1", context);
        WeatherHelper.savePreference("" + 1 + "customname1", "", context);
        WeatherHelper.savePreference("" + 1 + "customname2", "", context);
		WeatherHelper.savePreference("" + 1 + "locationstate", "", context);
		WeatherHelper.savePreference("" + 1 + "locationUSstate", "", context);
		// Twelve keys are cleared, from "1YRNO0" to "1YRNO11".
		for (int i = 0; i <= 11; i++) { WeatherHelper.savePreference("" + 1 + "YRNO" + i, "", context); } //YR.no
}
	
// Draw and process an option in the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.locationsmenu, menu);
	// Returning true lets the inflated menu be displayed.
	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.addlocation:
                addLocation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
    /**
     * Adds the next slot, loclimit + 1. The first location is opened directly, while later ones
     * need a matching purchase, or else the purchase prompt is shown. For example, with 3
     * locations the purchase check covers slot 4.
     */
    public void addLocation() {
	// Further locations need a purchase; the first one is free
	if (loclimit > 0)
	{
        boolean hladam;
		hladam = BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(context),
                BillingManager.rewardIds[7], loclimit + 1, BillingManager.rewardIds[8], 0, BillingManager.rewardIds[14], 0);
        if (hladam) onLocationChosen(loclimit +1, 1); else
            showPrompt(BillingManager.rewardIds[7], loclimit +1);
        }
        else {
            onLocationChosen(1, 1);
        }
    }

    // Offers the purchase that unlocks the given location slot
private void showPrompt(int sku, int itemPosition) {
    // The -1 guard stops the purchase flow when no slot position was given.
    if (context == null || itemPosition == -1 )
        return;

    BillingManager billing = new BillingManager(this, "locations");
    if (billing != null) {
		// The order id is the slot number with a "#" prefix, for example "#4".
		String stringpos = "#" + itemPosition;
        billing.setOrderId(stringpos);
		billing.unlockFeature(sku, itemPosition, true);
    }
}

    @Override
protected void onResume() {
    super.onResume();
    // The list is rebuilt whenever the screen returns, which picks up locations added or changed
    // in screens started from here.
    refreshLocations();

}

    @Override
protected void onDestroy() {
    super.onDestroy();
	// The null check matters because onKeyDown calls onDestroy directly and finish later triggers
	// it again. The second call finds lng already null.
	if (lng != null) {
        lng.clearStrings();
        lng = null;
    }
    System.gc();
}

    @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Both keys end the screen and return true, so the default key handling never runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
        onDestroy();
        finish();
	return true; // to supress other reactions
    } else return super.onKeyDown(keyCode, event);
}
}
