/*
 * Shows the stored weather alerts for the selected location as a vertical list of outlined text
 * views. onCreate and onConfigurationChanged set the layout, read the location index from
 * "actuallook" and call buildAlerts. buildAlerts applies the background, settles the typeface and
 * the outline colours and widths into fields, then builds a block of views for each stored alert,
 * or a message when there are none or alerts are turned off. Long strings get ";;;" breaks from
 * fitAlertText and wrapForScreen, and both need the screenWidth that buildAlerts sets first.
 * onDestroy releases the background, the views and the localized strings.
 */
package com.norritix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Calendar;

public class alerts extends Activity {
	
	/**
	 * Cached typeface used by every outlined view. It is kept across rebuilds, and buildAlerts
	 * reloads it only when it is still null or the "alertsfont" preference is non-empty.
	 */
	Typeface typeface = null;
	private int screenWidth;
	/**
	 * Either "portrait" or "landscape". applyBackground uses it to pick preference keys and the
	 * wallpaper file suffix, and wrapForScreen uses it to narrow the wrap width.
	 */
	String orientation = "portrait";
	/**
	 * Index of the location being shown, read from "actuallook". It prefixes the per-location
	 * keys, so with 1 the first alert title is read from "1alerttitle0".
	 */
	int lookIndex = 1;
	/**
	 * Outline colours are kept as decimal strings and parsed when applied. buildAlerts resets them
	 * to "0" on every run before filling them for the current outline mode.
	 */
	String outlineColor1 = "0";
	String outlineColor2 = "0";
	String outlineColor3 = "0";
	String outlineColor4 = "0";
	String outlineColor6 = "0";
	String outlineColor7 = "0";
	String outlineColor8 = "0";
	String outlineColor9 = "0";
	/**
	 * Outline widths and offsets from WeatherHelper.getLineWidth. The town header uses outlineY3
	 * and every alert view uses outlineY2.
	 */
	int outlineX1, outlineY1, outlineX2, outlineY2, outlineX3, outlineY3, outlineY4, outlineY5, outlineOffsetA, outlineOffsetB;
	/**
	 * Text colours are also decimal strings parsed with Integer.parseInt, so a stored non-numeric
	 * value makes the parse throw.
	 */
	String fontColor;
	String secondaryFontColor;
	String highTempColor;
	String lowTempColor;

	/**
	 * Created in onCreate and released in onDestroy. buildAlerts reads from it for the messages
	 * shown when no alert list is built.
	 */
	LanguageStrings localeStrings = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs when the activity handles a configuration change itself instead of being recreated.
		// Setting the same layout again lets Android pick the orientation-specific resource, which
		// replaces every view, so buildAlerts has to refill them afterwards.
		super.onConfigurationChanged(newConfig);
		// For any other orientation value the old views stay and the field keeps its previous
		// value, but the alerts are still rebuilt below.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = "landscape";
			setContentView(R.layout.alerts);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "portrait";
			setContentView(R.layout.alerts);
		}
		// Read again because another screen may have changed the selected location; parseInt
		// throws if the stored value is not numeric.
		lookIndex = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", getBaseContext()));
		buildAlerts();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int orientationScreen = getResources().getConfiguration().orientation;
        if (orientationScreen == Configuration.ORIENTATION_LANDSCAPE) {
    		orientation = "landscape";
    		setContentView(R.layout.alerts);
        } else {
    		orientation = "portrait";
    		setContentView(R.layout.alerts);
        }
        
		// Created before buildAlerts because the empty and disabled branches take their texts from
		// it.
		localeStrings = new LanguageStrings(getBaseContext());
        
		lookIndex = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", getBaseContext()));
		
		buildAlerts();
	}

    public void buildAlerts() {
		
		// Read first because fitAlertText and wrapForScreen compare text widths against
		// screenWidth during this build.
		Display display = getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();  // deprecated
        
        // Relies on the orientation field, so that field must already match the current
        // configuration.
        applyBackground();
		
		String town = "-";
		// Name type "2" joins two custom name parts, so "Paris" and "France" give "Paris, France".
		// Any other value uses the stored town name, or "-" when it is missing.
		String townpref = WeatherHelper.loadPreference(lookIndex + "nametype", "", getBaseContext());
		if (townpref.equals("2")) {
			String c1 = WeatherHelper.loadPreference(lookIndex + "customname1", "", getBaseContext());
			String c2 = WeatherHelper.loadPreference(lookIndex + "customname2", "", getBaseContext());
			town = c1 + ", " + c2;
		} else {
			town = WeatherHelper.loadPreference(lookIndex + "townname", "-", getBaseContext());
		}
        
		String font = WeatherHelper.loadPreference("textfont", "Droid", getBaseContext());
		String alertsfont = WeatherHelper.loadPreference("alertsfont", "", getBaseContext());
		// "alertsfont" works as a reload flag. A non-empty value, or no cached typeface, forces
		// loadTypeface, and the flag is then cleared so later rebuilds reuse the cache. An empty
		// "textfont" leaves typeface null.
		if (!alertsfont.equals("") || typeface == null) {
			typeface = null;
			if (!font.equals("")) {
				loadTypeface(font);
			}
			WeatherHelper.savePreference("alertsfont", "", getBaseContext());
		}

		// Reset so colours from an earlier mode do not carry over; in the fallback branch below
		// they stay "0".
		outlineColor1 = "0";
		outlineColor2 = "0";
		outlineColor3 = "0";
		outlineColor4 = "0";
		outlineColor6 = "0";
		outlineColor7 = "0";
		outlineColor8 = "0";
		outlineColor9 = "0";
		
		String outlineMode = WeatherHelper.loadPreference("outlinemode", "None", getBaseContext());
		
		// Advanced mode reads four stored colours, each shared by a group of slots: 1 with 2, 3
		// with 4, and 7 with 8 and 9. Both offsets follow outlineY5.
		if (outlineMode.equals("Advanced mode")) {
			outlineColor1 = WeatherHelper.loadPreference("textoutlinecolor1", "-5592406", getBaseContext());
			outlineColor3 = WeatherHelper.loadPreference("textoutlinecolor2", "-5592406", getBaseContext());
			outlineColor6 = WeatherHelper.loadPreference("textoutlinecolor3", "-5592406", getBaseContext());
			outlineColor7 = WeatherHelper.loadPreference("textoutlinecolor4", "-5592406", getBaseContext());
			
			outlineX1 = WeatherHelper.getLineWidth("textoutline1", 1, getBaseContext());
			outlineY1 = WeatherHelper.getLineWidth("textoutline1", 2, getBaseContext());
			outlineX2 = WeatherHelper.getLineWidth("textoutline2", 1, getBaseContext());
			outlineY3 = WeatherHelper.getLineWidth("textoutline2", 2, getBaseContext());
			outlineY4 = WeatherHelper.getLineWidth("textoutline3", 2, getBaseContext());
			outlineY5 = WeatherHelper.getLineWidth("textoutline4", 2, getBaseContext());
			
			outlineColor2 = outlineColor1;
			outlineColor4 = outlineColor3;
			outlineColor8 = outlineColor7;
			outlineColor9 = outlineColor7;
			
			outlineY2 = outlineY1;
			outlineX3 = outlineX2;
			
			outlineOffsetA = outlineY5;
			outlineOffsetB = outlineY5;
		} else if (outlineMode.equals("Simple mode")) {
			// Simple mode copies one colour and one width pair into every slot, so the header and
			// the alerts get the same outline.
			outlineColor1 = WeatherHelper.loadPreference("textoutlinecolor1", "-5592406", getBaseContext());

			outlineX1 = WeatherHelper.getLineWidth("textoutline1", 1, getBaseContext());
			outlineY1 = WeatherHelper.getLineWidth("textoutline1", 2, getBaseContext());
			outlineX2 = outlineX1;
			outlineY2 = outlineY1;
			outlineX3 = outlineX1;
			outlineY3 = outlineY1;
			outlineY4 = outlineY1;
			outlineY5 = outlineY1;
			
			outlineOffsetA = outlineY1;
			outlineOffsetB = outlineY1;
			
			outlineColor2 = outlineColor1;
			outlineColor3 = outlineColor1;
			outlineColor4 = outlineColor1;
			outlineColor6 = outlineColor1;
			outlineColor7 = outlineColor1;
			outlineColor8 = outlineColor1;
			outlineColor9 = outlineColor1;
		} else if (outlineMode.equals("Expert mode")) {
			// Expert mode reads a separate colour key for each slot and separate width keys,
			// including the two offsets.
			outlineColor1 = WeatherHelper.loadPreference("advoutlinecolor1", "-5592406", getBaseContext());
			outlineColor2 = WeatherHelper.loadPreference("advoutlinecolor2", "-5592406", getBaseContext());
			outlineColor3 = WeatherHelper.loadPreference("advoutlinecolor3", "-5592406", getBaseContext());
			outlineColor4 = WeatherHelper.loadPreference("advoutlinecolor4", "-5592406", getBaseContext());
			outlineColor6 = WeatherHelper.loadPreference("advoutlinecolor6", "-5592406", getBaseContext());
			outlineColor7 = WeatherHelper.loadPreference("advoutlinecolor7", "-5592406", getBaseContext());
			outlineColor8 = WeatherHelper.loadPreference("advoutlinecolor8", "-5592406", getBaseContext());
			outlineColor9 = WeatherHelper.loadPreference("advoutlinecolor9", "-5592406", getBaseContext());
			
			outlineX1 = WeatherHelper.getLineWidth("advoutline1", 1, getBaseContext());
			outlineX2 = WeatherHelper.getLineWidth("advoutline3", 1, getBaseContext());
			outlineX3 = WeatherHelper.getLineWidth("advoutline4", 1, getBaseContext());
			
			outlineY1 = WeatherHelper.getLineWidth("advoutline1", 2, getBaseContext());
			outlineY2 = WeatherHelper.getLineWidth("advoutline2", 2, getBaseContext());
			outlineY3 = WeatherHelper.getLineWidth("advoutline3", 2, getBaseContext());
			outlineY4 = WeatherHelper.getLineWidth("advoutline6", 2, getBaseContext());
			outlineY5 = WeatherHelper.getLineWidth("advoutline7", 2, getBaseContext());
			
			outlineOffsetA = WeatherHelper.getLineWidth("advoutline8", 2, getBaseContext());
			outlineOffsetB = WeatherHelper.getLineWidth("advoutline9", 2, getBaseContext());
		} else {
			// Any other mode value, including the default "None", sets every width and offset to
			// zero.
			outlineX1 = 0;
			outlineY1 = 0;
			outlineY2 = 0;
			outlineX2 = 0;
			outlineY3 = 0;
			outlineX3 = 0;
			outlineY4 = 0;
			outlineY5 = 0;
			outlineOffsetA = 0;
			outlineOffsetB = 0;
		}

        fontColor = WeatherHelper.loadPreference("fontcolor1", "-1", getBaseContext());
		secondaryFontColor = WeatherHelper.loadPreference("fontcolor2", "-5592406", getBaseContext());
		highTempColor = WeatherHelper.loadPreference("hightempcolor", "-1", getBaseContext());
		lowTempColor = WeatherHelper.loadPreference("lowtempcolor", "-5592406", getBaseContext());
		
		// The town header uses the secondary colour and outline slot 3, unlike the alert views
		// below.
		OutlineText townText = (OutlineText) findViewById(R.id.town);
		applyOutline(townText, Integer.parseInt(secondaryFontColor), Integer.parseInt(outlineColor3), typeface, outlineY3);
    	// Needs the screenWidth set at the top of this method.
    	fitAlertText(townText, town);
    	
    	int count = 0;
    	// A missing or non-numeric count stays 0, which leads to the no-alerts message.
    	String temp = WeatherHelper.loadPreference(lookIndex + "alerts", "0", getBaseContext());
    	try {
			count = Integer.parseInt(temp);
		} catch (NumberFormatException e) {
		}
    	
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // "weatheralerts" defaults to true. When it is false, no stored alert is read and two
        // explanatory texts are shown instead.
        Boolean toggleAlerts = sp.getBoolean("weatheralerts", true);
        LinearLayout alertBox = (LinearLayout) findViewById(R.id.alertlinear);
        // Cleared first so a rebuild replaces the previous list instead of appending to it.
        alertBox.removeAllViews();
        alertBox.setId(0);
        
        if (toggleAlerts == true) {
	        if (count > 0) {
	        	
	        	// Stores "0" under "<look>alertsshow" each time a non-empty list is displayed.
	        	WeatherHelper.savePreference(lookIndex + "alertsshow", "0", getBaseContext());
	        	
	        	for (int i=0; i<count; i++) {
	        		// Each alert i has its own keys ending in i, for i from 0 to count-1; a
	        		// missing key reads as "".
	        		String title = WeatherHelper.loadPreference(lookIndex + "alerttitle" + i, "", getBaseContext());
	        		String severity = WeatherHelper.loadPreference(lookIndex + "alerttype" + i, "", getBaseContext());
	    			String desc = WeatherHelper.loadPreference(lookIndex + "alertdesc" + i, "", getBaseContext());
	    			
	    			String fromDD = WeatherHelper.loadPreference(lookIndex + "fromDD" + i, "", getBaseContext());
	    			String fromMM = WeatherHelper.loadPreference(lookIndex + "fromMM" + i, "", getBaseContext());
	    			String fromYY = WeatherHelper.loadPreference(lookIndex + "fromYY" + i, "", getBaseContext());
	    			String fromH = WeatherHelper.loadPreference(lookIndex + "fromH" + i, "", getBaseContext());
	    			String fromM = WeatherHelper.loadPreference(lookIndex + "fromM" + i, "", getBaseContext());

	    			String toDD = WeatherHelper.loadPreference(lookIndex + "toDD" + i, "", getBaseContext());
	    			String toMM = WeatherHelper.loadPreference(lookIndex + "toMM" + i, "", getBaseContext());
	    			String toYY = WeatherHelper.loadPreference(lookIndex + "toYY" + i, "", getBaseContext());
	    			String toH = WeatherHelper.loadPreference(lookIndex + "toH" + i, "", getBaseContext());
	    			String toM = WeatherHelper.loadPreference(lookIndex + "toM" + i, "", getBaseContext());
	    			
	    			// Adds a space after each comma because the wrapping code breaks only at
	    			// spaces; "a,b" becomes "a, b", so long comma-separated lists can be split.
	    			desc = desc.replace(",", ", ");

	    			Boolean showAMPM = sp.getBoolean("ampmFormat", false);
	    			
	    			String fromday = "";
	    			String fromtime = "";
	    			
	    			// -1 marks a part that failed to parse. A formatted time is built only when
	    			// all five parts parse; otherwise the raw strings are used below.
	    			int fromYYi = -1;
	    			try {
	    				fromYYi = Integer.parseInt(fromYY);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int fromMMi = -1;
	    			try {
	    				fromMMi = Integer.parseInt(fromMM);
	    				// Stored months are 1-based and Calendar months are 0-based, so "3"
	    				// becomes 2 (March); 0 is left as it is.
	    				if (fromMMi > 0) fromMMi--;
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int fromDDi = -1;
	    			try {
	    				fromDDi = Integer.parseInt(fromDD);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int fromHi = -1;
	    			try {
	    				fromHi = Integer.parseInt(fromH);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int fromMi = -1;
	    			try {
	    				fromMi = Integer.parseInt(fromM);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			if (fromYYi!=-1 && fromMMi!=-1 && fromDDi!=-1 && fromHi!=-1 && fromMi!=-1) {
	    				String timeformat = WeatherHelper.loadPreference("timeFormat", "hh:mm", getBaseContext());
	    				String dateformat = WeatherHelper.loadPreference("dateFormat", "DD.MM.YYYY", getBaseContext());

	    				// Converts the stored pattern to DateFormat letters, so "DD.MM.YYYY"
	    				// becomes "dd.MM.yyyy". "March" is replaced before "Mar", because
	    				// otherwise "March" would turn into "MMMch".
	    				dateformat = dateformat.replace("Y", "y").replace("D", "d");
	    				dateformat = dateformat.replace("March", "MMMM").replace("Mar", "MMM");

	    				// Starts from the current time, so seconds and the time zone come from now
	    				// and only the five parsed fields are replaced.
	    				Calendar cal = Calendar.getInstance();
	    				cal.set(Calendar.DAY_OF_MONTH, fromDDi);
	    				cal.set(Calendar.MONTH, fromMMi);
	    				cal.set(Calendar.YEAR, fromYYi);
	    				cal.set(Calendar.HOUR_OF_DAY, fromHi);
	    				cal.set(Calendar.MINUTE, fromMi);

	    				// am or pm follows the parsed 24-hour value: 15 gives "pm" and 9 gives
	    				// "am".
	    				String ampm = "pm";
	    				if (fromHi < 12) ampm = "am";
						// The hour is read back with the "kk" pattern and then written into the
						// time pattern as literal digits, so DateFormat itself only formats the
						// minutes.
						Integer hour = Integer.parseInt(DateFormat.format("kk", cal).toString());
						// When "ampmFormat" is true, the hour stays as read and the suffix is
						// emptied, which leaves only a trailing space.
						if (showAMPM==true) {
							String h = hour.toString();
							if (timeformat.indexOf("hh")!=-1 && hour < 10) h = "0" + h;
							// "hh" is replaced first, so a single-h pattern such as "h:mm" is also
							// filled, but without padding.
							timeformat = timeformat.replace("hh", h).replace("h", h);
							
							ampm = "";
						} else {
							// Otherwise a 12-hour value is used. With "hh:mm" and 15:05, the hour
							// becomes 3 and is padded to "03", the pattern becomes "03:mm", and
							// the result is "03:05 pm". Hour 0 shows as 12.
							if (hour > 12) hour -= 12;
							if (hour==0) hour = 12;
							String h = hour.toString();
							if (timeformat.indexOf("hh")!=-1 && hour < 10) h = "0" + h;
							timeformat = timeformat.replace("hh", h).replace("h", h);
						}
    					fromtime = (String) DateFormat.format(timeformat, cal) + " " + ampm;
	    				fromday = (String) DateFormat.format(dateformat, cal);
	    			}
	    			
	    			String today = "";
	    			String totime = "";
	    			
	    			int toYYi = -1;
	    			try {
	    				toYYi = Integer.parseInt(toYY);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int toMMi = -1;
	    			try {
	    				toMMi = Integer.parseInt(toMM);
	    				if (toMMi > 0) toMMi--;
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int toDDi = -1;
	    			try {
	    				toDDi = Integer.parseInt(toDD);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int toHi = -1;
	    			try {
	    				toHi = Integer.parseInt(toH);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			int toMi = -1;
	    			try {
	    				toMi = Integer.parseInt(toM);
	    			} catch (NumberFormatException e) {
	    			}
	    			
	    			// Same conversion as for the start, applied to the end fields.
	    			if (toYYi!=-1 && toMMi!=-1 && toDDi!=-1 && toHi!=-1 && toMi!=-1) {
	    				String timeformat = WeatherHelper.loadPreference("timeFormat", "hh:mm", getBaseContext());
	    				String dateformat = WeatherHelper.loadPreference("dateFormat", "DD.MM.YYYY", getBaseContext());

	    				dateformat = dateformat.replace("Y", "y").replace("D", "d");
	    				dateformat = dateformat.replace("March", "MMMM").replace("Mar", "MMM");

	    				Calendar cal = Calendar.getInstance();
	    				cal.set(Calendar.DAY_OF_MONTH, toDDi);
	    				cal.set(Calendar.MONTH, toMMi);
	    				cal.set(Calendar.YEAR, toYYi);
	    				cal.set(Calendar.HOUR_OF_DAY, toHi);
	    				cal.set(Calendar.MINUTE, toMi);

	    				String ampm = "pm";
	    				if (toHi < 12) ampm = "am";
						Integer hour = Integer.parseInt(DateFormat.format("kk", cal).toString());
						if (showAMPM==true) {
							String h = hour.toString();
							if (timeformat.indexOf("hh")!=-1 && hour < 10) h = "0" + h;
							timeformat = timeformat.replace("hh", h).replace("h", h);
							
							ampm = "";
						} else {
							if (hour > 12) hour -= 12;
							if (hour==0) hour = 12;
							String h = hour.toString();
							if (timeformat.indexOf("hh")!=-1 && hour < 10) h = "0" + h;
							timeformat = timeformat.replace("hh", h).replace("h", h);
						}
    					totime = (String) DateFormat.format(timeformat, cal) + " " + ampm;
    					today = (String) DateFormat.format(dateformat, cal);
	    			}
	    			
	    			String validtime = "";
	    			// Fallback built from the raw strings: one date with a time range when day,
	    			// month and year all match, otherwise two date-time halves joined by ";;;" so
	    			// they land on separate lines.
	    			if (fromDD.equals(toDD) && fromMM.equals(toMM) && fromYY.equals(toYY)) {

	    				validtime = fromDD + "." + fromMM + "." + fromYY + "  " + fromH + ":" + fromM + " - " + toH + ":" + toM;
	    			} else {
	    				
	    				validtime = fromDD + "." + fromMM + "." + fromYY + " " + fromH + ":" + fromM + ";;;" + toDD + "." + toMM + "." + toYY + " " + toH + ":" + toM;
	    			}
	    			
	    			// The formatted text replaces the fallback only when both ends parsed; the
	    			// same-day test then compares the formatted date strings.
	    			if (!fromtime.equals("") && !totime.equals("") && !fromday.equals("") && !today.equals("")) {
	    				if (fromday.equals(today)) {
	    					validtime = fromday + "  " + fromtime + " - " + totime;
	    				} else {
	    					validtime = fromday + " " + fromtime + ";;;" + today + " " + totime;
	    				}
	    			}
	    				    			
	    			// The row stacks the 25dp icon and the validity text at its top-left, and the
	    			// text's 32dp left padding keeps it clear of the icon.
	    			RelativeLayout one = new RelativeLayout(this);
	    			one.removeAllViews();
	    			one.setId(0);
	    			one.setGravity(Gravity.LEFT);
	    			one.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	    			ImageView alertImg = new ImageView(getBaseContext());
	    			alertImg.setId(0);
	    			alertImg.setPadding(0, 0, 0, 0);
	    			alertImg.setLayoutParams(new LinearLayout.LayoutParams(WeatherHelper.dpToPx(getBaseContext(), 25f), WeatherHelper.dpToPx(getBaseContext(), 25f)));
	    			alertImg.setImageResource(R.drawable.alert);
	    			one.addView(alertImg);
	    			
	    			OutlineText theText2bis = new OutlineText(getBaseContext());
	    			theText2bis.setLines(wrapForScreen(validtime));
	    			theText2bis.setId(0);
	    			// applyOutlineStyle sets padding from the font style, and the setPadding call
	    			// below overrides it, so this call has to come first.
	    			applyOutlineStyle(theText2bis, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	    			// Colours are stored as signed decimal ARGB ints and are used as they are. For
	    			// example, -1 is 0xFFFFFFFF and
	    			// -5592406 is 0xFFAAAAAA.
	    			theText2bis.setFillColor(Integer.parseInt(fontColor));
	    			theText2bis.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 18f));
	    			theText2bis.setHapticFeedbackEnabled(true);
	    			theText2bis.setPadding(WeatherHelper.dpToPx(getBaseContext(), 32f), WeatherHelper.dpToPx(getBaseContext(), 3f), 0, 0);
	    			theText2bis.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    			one.addView(theText2bis);
	    			
	    			alertBox.addView(one);
	    			
	    			OutlineText theText2 = new OutlineText(getBaseContext());
	    			// Title at 16dp, then severity and description at 12dp, each wrapped by
	    			// wrapForScreen. All of them use the primary colour with outline slot 2.
	    			theText2.setLines(wrapForScreen("" + title));
	    			theText2.setId(0);
	    			applyOutlineStyle(theText2, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	    			theText2.setFillColor(Integer.parseInt(fontColor));
	    			theText2.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 16f));
	    			theText2.setHapticFeedbackEnabled(true);
	    			theText2.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 6f), 0, 0);
	    			theText2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    			alertBox.addView(theText2);
	    			
	    			OutlineText theText = new OutlineText(getBaseContext());
	    			theText.setLines(wrapForScreen("" + severity));
	    			theText.setId(0);
	    			applyOutlineStyle(theText, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	    			theText.setFillColor(Integer.parseInt(fontColor));
	    			theText.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 12f));
	    			theText.setHapticFeedbackEnabled(true);
	    			theText.setPadding(0, 0, 0, WeatherHelper.dpToPx(getBaseContext(), 15f));
	    			theText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	    			alertBox.addView(theText);
	    			
	            	OutlineText theText3 = new OutlineText(getBaseContext());
	            	theText3.setLines(wrapForScreen("" + desc));
	            	theText3.setId(0);
	            	applyOutlineStyle(theText3, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	            	theText3.setFillColor(Integer.parseInt(fontColor));
	            	theText3.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 12f));
	            	theText3.setHapticFeedbackEnabled(true);
	            	theText3.setPadding(0, 0, 0, 0);
	            	theText3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	            	alertBox.addView(theText3);

	            	OutlineText theText4 = new OutlineText(getBaseContext());
	            	// A two-space line whose 20dp bottom padding separates one alert from the
	            	// next.
	            	theText4.setLines("  ");
	            	theText4.setId(0);
	            	applyOutlineStyle(theText4, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	            	theText4.setFillColor(Integer.parseInt(fontColor));
	            	theText4.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 12f));
	            	theText4.setHapticFeedbackEnabled(true);
	            	theText4.setPadding(0, 0, 0, WeatherHelper.dpToPx(getBaseContext(), 20f));
	            	theText4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	            	alertBox.addView(theText4);
	        	}
	        	
	        } else {
	        	OutlineText theText5 = new OutlineText(getBaseContext());
	            // With alerts turned on but none stored, a single centered message shows localized
	            // text 246.
	            theText5.setLines(WeatherHelper.getText(localeStrings, 246));
	            theText5.setId(0);
	            applyOutlineStyle(theText5, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
	            theText5.setFillColor(Integer.parseInt(fontColor));
	            theText5.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 16f));
	            theText5.setHapticFeedbackEnabled(true);
	            theText5.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 20f), 0, WeatherHelper.dpToPx(getBaseContext(), 20f));
	            theText5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	            alertBox.setGravity(Gravity.CENTER_HORIZONTAL);
	            alertBox.addView(theText5);
	        }
        } else {
        	OutlineText theText5 = new OutlineText(getBaseContext());
            // With alerts turned off, two centered lines show localized texts 247 and 248.
            theText5.setLines(WeatherHelper.getText(localeStrings, 247));
            theText5.setId(0);
            applyOutlineStyle(theText5, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
            theText5.setFillColor(Integer.parseInt(fontColor));
            theText5.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 16f));
            theText5.setHapticFeedbackEnabled(true);
            theText5.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 20f), 0, WeatherHelper.dpToPx(getBaseContext(), 5f));
            theText5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            alertBox.setGravity(Gravity.CENTER_HORIZONTAL);
            alertBox.addView(theText5);

        	OutlineText theText6 = new OutlineText(getBaseContext());
            theText6.setLines(WeatherHelper.getText(localeStrings, 248));
            theText6.setId(0);
            applyOutlineStyle(theText6, Integer.parseInt(fontColor), Integer.parseInt(outlineColor2), typeface, outlineY2);
            theText6.setFillColor(Integer.parseInt(fontColor));
            theText6.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 16f));
            theText6.setHapticFeedbackEnabled(true);
            theText6.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 5f), 0, WeatherHelper.dpToPx(getBaseContext(), 20f));
            theText6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            alertBox.setGravity(Gravity.CENTER_HORIZONTAL);
            alertBox.addView(theText6);
        }
	}
    
	// Inserts ";;;" separators between words so each line fits the screen width
	public void fitAlertText(OutlineText theText2, String town) {

		// Width is first estimated as sample width times length. If that is within screenWidth -
		// 5, the text is set unchanged.
		if (theText2 != null) {
			float sampleWidth = theText2.getSampleWidth();
			float totalWidth = sampleWidth * town.length();
			if (totalWidth > screenWidth - 5) {
				String townTemp = "";
				String townOut = "";
				int thisWidth = 0;
				int upToWidth = 0;
				for (int i=0; i<town.length(); i++) {
					String c = town.substring(i, i+1);
					// An existing ";;;" at position i restarts the line width, since the text
					// already breaks there.
					if (town.length() > (i+3)) {
						String temp = town.substring(i, i+3);
						if (temp.equals(";;;")) {
							thisWidth = 0;
						}
					}
					townTemp += c;
					thisWidth = Math.round(thisWidth + sampleWidth);
					upToWidth = Math.round(upToWidth + sampleWidth);
					// At each space, or at the last character, the buffered word is either
					// appended to the line or, if the line now exceeds the limit, prefixed with
					// ";;;" to start a new line. thisWidth then holds the full line width when the
					// word fit, or only that word's width after a break. With width 100 and sample
					// 10, "aaaa bbbb cccc" gives "aaaa ;;;bbbb cccc".
					if (c.equals(" ") || i==town.length()-1) {
						if (thisWidth > screenWidth - 5) {
							townOut += ";;;" + townTemp;
						} else {
							townOut += townTemp;
							upToWidth = thisWidth;
						}
						townTemp = "";
						thisWidth = upToWidth;
						upToWidth = 0;
					}
				}
				town = townOut;
			}
			theText2.setLines(town);
		}
	}
	
	// Same wrapping as fitAlertText, measured with a 14dp sample and narrower in landscape
	public String wrapForScreen(String textR) {
		// In landscape, 160dp is subtracted from the usable width.
		int extraWidth = 0;
		if (orientation.equals("landscape")) {
			extraWidth = WeatherHelper.dpToPx(getBaseContext(), 160f);
		}
		// A temporary 14dp view supplies the sample width for each character.
		OutlineText theText2 = new OutlineText(getBaseContext());
		if (theText2 != null) {
			theText2.setId(0);
			theText2.setLines("Test");
			theText2.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), 14f));
			float sampleWidthX = theText2.getSampleWidth();
			// The quick whole-string check uses the sample converted through dpToPx, while the
			// loop below adds the raw sampleWidthX for each character.
			int sampleWidth = Math.round(WeatherHelper.dpToPx(getBaseContext(), sampleWidthX));
			int totalWidth = sampleWidth * textR.length();
			if (totalWidth > screenWidth - 5 - extraWidth) {
				String fullTemp = "";
				String fullOut = "";
				int thisWidth = 0;
				int upToWidth = 0;
				for (int i=0; i<textR.length(); i++) {
					String c = textR.substring(i, i+1);
					fullTemp += c;
					thisWidth = Math.round(thisWidth + sampleWidthX);
					upToWidth = Math.round(upToWidth + sampleWidthX);
					// Unlike fitAlertText, this check runs after the character is counted, so the
					// reset also drops the width of the first ';'.
					if (textR.length() > (i+3)) {
						String temp = textR.substring(i, i+3);
						if (temp.equals(";;;")) {
							thisWidth = 0;
						}
					}
					if (c.equals(" ") || i==textR.length()-1) {
						if (thisWidth > screenWidth - 5 - extraWidth) {
							fullOut += ";;;" + fullTemp;
						} else {
							fullOut += fullTemp;
							upToWidth = thisWidth;
						}
						fullTemp = "";
						thisWidth = upToWidth;
						upToWidth = 0;
					}
				}
				textR = fullOut;
			}
		}
		// Returns the input unchanged when the estimate fits.
		return textR;
	}
	
	/**
	 * Sets top and bottom padding from WeatherHelper's font values, then the typeface, fill
	 * colour, outline colour and offset in one call; used for the town header.
	 */
	public void applyOutline(OutlineText theText, int color, int outline, Typeface type, int toffset) {
		if (theText != null) {
			int fontpadding = WeatherHelper.getFontStyle(getBaseContext());
			int indpadding = WeatherHelper.getFontIndex(getBaseContext());
			theText.setPadding(0, fontpadding, 0, indpadding);
			theText.setTypefaceAndColors(type, color, outline, toffset);
		}
	}
	
	/**
	 * Same steps as applyOutline, used for the views built in buildAlerts; callers may override
	 * the padding afterwards.
	 */
	public void applyOutlineStyle(OutlineText theText, int color, int outline, Typeface type, int toffset) {
		if (theText != null) {
			int padding = WeatherHelper.getFontStyle(getBaseContext());
			int indpadding = WeatherHelper.getFontIndex(getBaseContext());
			theText.setPadding(0, padding, 0, indpadding);
			theText.setTypefaceAndColors(type, color, outline, toffset);
		}
	}
    
    /**
     * Maps the "textfont" name to an asset file, with unknown names falling back to DroidSans.ttf,
     * and replaces the cached typeface.
     */
    public void loadTypeface(String font) {
		String fontName = "DroidSans.ttf";
		if (font.equals("Droid")) fontName = "DroidSans.ttf";
		if (font.equals("Replay")) fontName = "BPreplay.otf";
		if (font.equals("Robotic")) fontName = "Aldrich.ttf";
		if (font.equals("Heltetiga")) fontName = "Helvetica.ttf";
		if (font.equals("Ancient")) fontName = "Ancient.ttf";
		if (font.equals("Bastardus")) fontName = "Bastardus.ttf";
		if (font.equals("Blockbox")) fontName = "Blockbox.ttf";
		if (font.equals("Dodge")) fontName = "Dodge.ttf";
		if (font.equals("Echeriaz")) fontName = "Echeriaz.ttf";
		if (font.equals("Fatgirl")) fontName = "Fatgirl.ttf";
		if (font.equals("Finchie")) fontName = "Finchie.ttf";
		if (font.equals("Gratia")) fontName = "Gratia.ttf";
		if (font.equals("Handbang")) fontName = "Handbang.ttf";
		typeface = Typeface.createFromAsset(getAssets(), fontName);
	}
    
    public void applyBackground() {
    	
    	// Portrait reads "background" and uses the "wsw" file suffix; landscape reads
    	// "backgroundlandscape" and uses "wsl".
    	String ext = "wsw";
    	String pref = "0";
    	String prefType = "background";
    	String prefTheme = "backgroundtheme";

    	if (orientation.equals("landscape")) {
    		pref = "1";
    		prefType = "backgroundlandscape";
    		ext = "wsl";
    	}
    	
    	String settings = WeatherHelper.loadPreference(prefType, "0", getBaseContext());
    	
    	// A landscape setting of "4" falls back to the portrait "background" setting and the
    	// portrait colour and theme keys, while the file suffix still follows the orientation.
    	if (pref.equals("1") && !settings.equals("4")) {
    		prefType = "backgroundcolorlandscape";
    		prefTheme = "backgroundthemeland";
    	} else {
    		settings = WeatherHelper.loadPreference("background", "0", getBaseContext());
    		prefType = "backgroundcolor";
    		prefTheme = "backgroundtheme";
    	}
    	
    	LinearLayout root = (LinearLayout) findViewById(R.id.alertslayout);
    	
    	if (root != null) {
    		// Setting "1" uses the stored wallpaper file, applied only if it exists; otherwise the
    		// current background stays.
    		if (settings.equals("1")) {
    			File f = new File(getBaseContext().getFilesDir() + "/wallpaper." + ext);
    			if (f.exists()) {
    				root.setBackgroundColor(Color.TRANSPARENT);
    				root.setBackgroundDrawable(Drawable.createFromPath(f.getAbsolutePath()));
    			}
    		} else if (settings.equals("2")) {
    			// Setting "2" uses a solid colour whose default, -16777216, is opaque black.
    			int backgroundColor = Integer.parseInt(WeatherHelper.loadPreference(prefType, "-16777216", getBaseContext()));
    			root.setBackgroundDrawable(null);
    			root.setBackgroundColor(backgroundColor);
    		} else if (settings.equals("0")) {
    			// Setting "0" clears the background to transparent.
    			root.setBackgroundDrawable(null);
    			root.setBackgroundResource(0);
    			root.setBackgroundColor(Color.TRANSPARENT);
    		}
    		
    		// Setting "3" uses the built-in themes "wallpaper1" to "wallpaper3", or reads any
    		// other theme name as a file in the app's files directory. Values that match no branch
    		// leave the background untouched.
    		if (settings.equals("3")) {
    			String theme = WeatherHelper.loadPreference(prefTheme, "wallpaper1", getBaseContext());
    			if (theme.equals("wallpaper1")) {
    				root.setBackgroundResource(R.drawable.wallpaper);
    			} else if (theme.equals("wallpaper2")) {
    				root.setBackgroundResource(R.drawable.wallpaper2);
    			} else if (theme.equals("wallpaper3")) {
    				root.setBackgroundResource(R.drawable.wallpaper3);
    			} else {
        			File f = new File(getBaseContext().getFilesDir().toString() + "/" + theme);
        			if (f.exists()) {
        				root.setBackgroundColor(Color.TRANSPARENT);
        				root.setBackgroundDrawable(Drawable.createFromPath(f.getAbsolutePath()));
        			}
    			}
    		}
    	}

    }
    
    @Override
    protected void onDestroy() {
    	// Drops the background drawable and child views so the layout no longer references them,
    	// then releases the localized strings and requests garbage collection.
    	LinearLayout root = (LinearLayout) findViewById(R.id.alertslayout);
    	if (root != null) {
    		root.setBackgroundDrawable(null);
    		root.removeAllViews();
    	}
    	if (localeStrings != null) {
    		localeStrings.clearStrings();
    		localeStrings = null;
    	}
    	System.gc();
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	// Only refreshes lookIndex; the list is not rebuilt here, so a changed location shows on
    	// the next buildAlerts call.
    	super.onResume();
        lookIndex = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", getBaseContext()));
    }

}
