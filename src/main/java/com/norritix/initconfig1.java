/*
 * Locale-aware first-run setup screen. onCreate fills six spinners from array resources and
 * preselects temperature, speed, date and time entries by probing the default locale.
 * tempFormatIndex and speedFormatIndex test the country; dateFormatIndex and clockFormatIndex
 * format fixed UTC moments and match the resulting strings against known patterns. storeAmPmFormat
 * saves the device's 24-hour flag immediately, and a BillingManager is started last. saveSettings
 * later stores the spinner labels and fixed theme defaults, then opens initconfig2.
 */
package com.norritix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.rentenex.BillingManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class initconfig1 extends Activity {
	
	/**
	 * Initial position of the refresh interval spinner, an index into R.array.refreshformat.
	 */
	int refreshSelection = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initconfig1);
		
        final Button c = (Button) findViewById(R.id.CONTINUE);
        c.setOnClickListener(new Config1ClickListener(this));
        
        // Written as soon as the screen opens, before any choice is saved, so it is set even if
        // the user never presses CONTINUE.
        WeatherHelper.savePreference("mainscreen-firstview", "1", getBaseContext());
        
        // assign notif icon color dropdown
		Spinner spinner5 = (Spinner) findViewById(R.id.configspinner5);
		ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(this, R.array.notifformat, R.layout.simple_spinner_item);
		adapter5.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner5.setAdapter(adapter5);
        spinner5.setSelection(2); // initial value
        
        // assign refresh interval dropdown
        Spinner spinner6 = (Spinner) findViewById(R.id.configspinner6);
        ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(this, R.array.refreshformat, R.layout.simple_spinner_item);
		adapter6.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner6.setAdapter(adapter6);
        spinner6.setSelection(refreshSelection);
        spinner6.setOnItemSelectedListener(new Config1SpinnerListener(this));
        
        //assign temperature format dropdown
        Spinner spinner3 = (Spinner) findViewById(R.id.configspinner3);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.tempformat, R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        // Temperature and speed start at a locale-driven position: 1 for a US default locale, 0
        // otherwise.
        spinner3.setSelection(tempFormatIndex());
        
        // assign speed format dropdown
        Spinner spinner4 = (Spinner) findViewById(R.id.configspinner4);
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.speedformat, R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner4.setAdapter(adapter4);
        spinner4.setSelection(speedFormatIndex());
        
        // assign date format dropdown
        Spinner spinner2 = (Spinner) findViewById(R.id.configspinner2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.dateformat, R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        // Date and time spinners start at the position whose pattern matches how the default
        // locale formats fixed sample moments, so the first screen shows the device's own style.
        spinner2.setSelection(dateFormatIndex());
        
		// assign time format dropdown
        Spinner spinner = (Spinner) findViewById(R.id.configspinner1);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.clockformat, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(clockFormatIndex());
        // storeAmPmFormat writes to shared preferences at screen open, so ampmFormat is set even
        // if saveSettings never runs.
        storeAmPmFormat();
        
        // Started only after every view and preselection is in place.
        BillingManager iap = new BillingManager(this, "initconfig");
        iap.startConfiguring();
        
	}

	
	final void applyInterval(int index)
	{
		// Each call creates a separate BillingManager from the one built in onCreate; only index
		// varies between calls.
		BillingManager iap = new BillingManager(this, "initconfig");
		if (iap != null)
		iap.unlockFeatureWithLimits(index, 0, 0, 0, true);
	}
	
	/**
	 * Method <i>saveSettings</i> stores the selected settings and opens the next configuration step.
	 */
	public void saveSettings()
	{
		// Stored values are the displayed labels, not positions, so readers depend on the exact
		// array texts. On an empty spinner getSelectedItem returns null, and toString would then
		// throw.
		String spi1 = ((Spinner) findViewById(R.id.configspinner1)).getSelectedItem().toString();
		String spi2 = ((Spinner) findViewById(R.id.configspinner2)).getSelectedItem().toString();
		String spi3 = ((Spinner) findViewById(R.id.configspinner3)).getSelectedItem().toString();
		String spi4 = ((Spinner) findViewById(R.id.configspinner4)).getSelectedItem().toString();
		String spi5 = ((Spinner) findViewById(R.id.configspinner5)).getSelectedItem().toString();
		String spi6 = ((Spinner) findViewById(R.id.configspinner6)).getSelectedItem().toString();
		
		WeatherHelper.savePreference("timeFormat", spi1, getBaseContext());
		WeatherHelper.savePreference("dateFormat", spi2, getBaseContext());
		WeatherHelper.savePreference("tempFormat", spi3, getBaseContext());
		WeatherHelper.savePreference("speedFormat", spi4, getBaseContext());
		WeatherHelper.savePreference("notifFormat", spi5, getBaseContext());
		// notifFormat2 holds the opposite colour: exactly "White" gives "Black", and any other
		// label, for example "Black", gives "White".
		if (spi5.equals("White")) { WeatherHelper.savePreference("notifFormat2", "Black", getBaseContext()); }
		else { WeatherHelper.savePreference("notifFormat2", "White", getBaseContext()); }
		WeatherHelper.savePreference("refreshinterval", spi6, getBaseContext());
		
		/// STOCK THEME SETTINGS ///
		WeatherHelper.savePreference("background", "3", getBaseContext());
		WeatherHelper.savePreference("backgroundwallpaper", "Default theme", getBaseContext());
		WeatherHelper.savePreference("backgroundtheme", "wallpaper1", getBaseContext());
		WeatherHelper.savePreference("backgroundlandscape", "3", getBaseContext());
		WeatherHelper.savePreference("backgroundwallpaperlandscape", "Default theme", getBaseContext());
		WeatherHelper.savePreference("backgroundthemeland", "wallpaper1", getBaseContext());
		
		// Calling finish after startActivity removes this screen from the back stack, so Back from
		// initconfig2 does not return here.
		Intent i = new Intent(getBaseContext(), initconfig2.class);
        startActivity(i);
		finish();
	}
	
	/**
	 * Method <i>tempFormatIndex</i> to obtain the index of the required temperature format in the drop down list.
	 * @return the calculated index integer.
	 */
	public int tempFormatIndex()
	{
		// 1 only when the default locale's country is USA, otherwise 0. The country code from
		// getCountry is compared, which exists for every region.
		int tempFormatIndex = 0;
		
		Locale l = Locale.getDefault();
		if ("US".equals(l.getCountry())) { tempFormatIndex = 1; }
		
		return tempFormatIndex;
	}
	
	/**
	 * Method <i>speedFormatIndex</i> to obtain the index of the required speed (km/h, mph..) format in the drop down list.
	 * @return the calculated index integer.
	 */
	public int speedFormatIndex()
	{
		// Uses the same rule as tempFormatIndex: a US default locale selects position 1 of the
		// speed array, and every other country, including an empty country code, selects 0.
		int speedFormatIndex = 0;
		
		// USA
        Locale l = Locale.getDefault();
		if ("US".equals(l.getCountry())) { speedFormatIndex = 1; }
		
		return speedFormatIndex;
	}
	
	/**
	 * Method <i>storeAmPmFormat</i> stores the device's 24-hour setting under "ampmFormat".
	 */
	public void storeAmPmFormat()
	{
		// commit writes synchronously, and its boolean result is ignored. The stored flag is true
		// when the device is set to 24-hour time, so a device showing "17:00" stores true.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		SharedPreferences.Editor editor = prefs.edit();				
		if (android.text.format.DateFormat.is24HourFormat(getBaseContext()))
		editor.putBoolean("ampmFormat", true);
		else editor.putBoolean("ampmFormat", false);
		editor.commit();
	}
	
	/**
	 * Method <i>clockFormatIndex</i> to obtain the index of the required clock format in the drop down list.
     * @return the calculated index integer.
	 */
	public int clockFormatIndex()
	{
		// The default 0 is kept when the sample does not start with "5" and contains none of the
		// three separators.
		int clockFormatIndex = 0;
		
		Date date = new Date();
		// 1514610000000 ms is 30 Dec 2017 05:00 UTC. It is formatted in UTC with the default
		// locale.
		date.setTime(1514610000000L);
		// With the zone fixed, the hour digit is the same on every device, and only the locale's
		// time pattern varies.
		DateFormat df1 = DateFormat.getTimeInstance();
		df1.setTimeZone(TimeZone.getTimeZone("UTC"));
		String testDate2 = df1.format(date).toString();
		Log.e("Time", testDate2);
		
		// A leading "5" means the hour has no zero padding. Separators are tried in the order
		// colon, dot, space, so "5:00:00 AM" gives 1 even though it has a space; an unpadded
		// result with none of them also gives 1.
		if (testDate2.startsWith("5"))
		{
			if (testDate2.contains(":")) { clockFormatIndex = 1; }
			else if (testDate2.contains(".")) { clockFormatIndex = 3; }
			else if (testDate2.contains(" ")) { clockFormatIndex = 5; }
			else { clockFormatIndex = 1; }
		}
		else
		{
			// For padded or other results, "05:00:00" gives 0 and "05.00.00" gives 2; with no
			// colon, dot or space the index stays 0.
			if (testDate2.contains(":")) { clockFormatIndex = 0; }
			else if (testDate2.contains(".")) { clockFormatIndex = 2; }
			else if (testDate2.contains(" ")) { clockFormatIndex = 4; }
		
		}
		
		return clockFormatIndex;
	}
	
	/**
	 * Method <i>dateFormatIndex</i> to obtain the index of the required date format in the drop down list.
	 * @return the calculated index integer.
	 */
	public int dateFormatIndex()
	{
		// 0 is also the result when a dotted, space-free sample matches none of the six dotted
		// patterns.
		int dateFormatIndex = 0;
		
		Date date = new Date();
		date.setTime(1514610000000L);
		// getDateInstance uses the default style and locale, and both samples are formatted in
		// UTC, so the calendar day does not shift with the device's time zone.
		DateFormat df = DateFormat.getDateInstance();
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		String testDate1 = df.format(date).toString();
		
		// The first sample has a day above 12, which reveals day/month order. This second sample
		// has a one-digit day and month, which reveals whether they are zero-padded.
		date.setTime(1504587600000L);
		DateFormat df2 = DateFormat.getDateInstance();
		df2.setTimeZone(TimeZone.getTimeZone("UTC"));
		String testDate2 = df2.format(date).toString();
		Log.e("Date", testDate1 + " | " + testDate2);
		
		// match the formatted sample dates against the known formats
		if (testDate1.contains(".") && !testDate1.contains(" "))
		{
        	// This branch is taken only when the first sample has a dot and no space. For example,
        	// "30.12.2017" with "5.9.2017" picks 2, and "12.30.2017" with "09.05.2017" picks 3. A
        	// dotted sample with a space skips this branch and, without a slash, reaches the name
        	// branch.
        	if (testDate1.equals("30.12.2017") && testDate2.equals("05.09.2017")) {
        		dateFormatIndex = 0;	}
        	else if (testDate1.equals("30.12.2017") && testDate2.equals("5.09.2017")) {
        		dateFormatIndex = 1; }
        	else if (testDate1.equals("30.12.2017") && testDate2.equals("5.9.2017")) {
        		dateFormatIndex = 2; }
        	else if (testDate1.equals("12.30.2017") && testDate2.equals("09.05.2017")) {
        		dateFormatIndex = 3; }
        	else if (testDate1.equals("12.30.2017") && testDate2.equals("09.5.2017")) {
        		dateFormatIndex = 4; }
        	else if (testDate1.equals("12.30.2017") && testDate2.equals("9.5.2017")) {
        		dateFormatIndex = 5; }
        }
        else if (testDate1.contains("/"))
        {
        	// This branch tests full-year, two-digit-year and year-less slash forms, in that
        	// order; any unlisted slash format falls back to 7.
        	if (testDate1.equals("30/12/2017") && testDate2.equals("05/09/2017")) {
        		dateFormatIndex = 6;	}
        	else if (testDate1.equals("12/30/2017") && testDate2.equals("09/05/2017")) {
        		dateFormatIndex = 7; }
        	else if (testDate1.equals("2017/12/30") && testDate2.equals("2017/09/05")) {
        		dateFormatIndex = 8; }
        	else if (testDate1.equals("2017/30/12") && testDate2.equals("2017/05/09")) {
        		dateFormatIndex = 9; }
        	else if (testDate1.equals("12/30/17") && testDate2.equals("09/05/17")) {
        		dateFormatIndex = 10; }
        	else if (testDate1.equals("30/12/17") && testDate2.equals("05/09/17")) {
        		dateFormatIndex = 11; }
        	else if (testDate1.equals("30/12") && testDate2.equals("05/09")) {
        		dateFormatIndex = 12; }
        	else if (testDate1.equals("12/30") && testDate2.equals("09/05")) {
        		dateFormatIndex = 13; }
        		else dateFormatIndex = 7;
        }
        else
        {
        	// Dots are stripped so abbreviated month names with a trailing dot can match. Commas
        	// are not removed, so a sample such as "Dec 30, 2017" matches nothing here and falls
        	// back to 26.
        	testDate1 = testDate1.replace(".","");
        	testDate2 = testDate2.replace(".","");
        	
        	// Each month-name form is tested without and then with zero padding of the second
        	// sample; for example, "30 Dec" with "05 Sep" picks 25.
        	if (testDate1.equals("December 30") && testDate2.equals("September 5")) {
        		dateFormatIndex = 14;	}
        	else if (testDate1.equals("30 December") && testDate2.equals("5 September")) {
        		dateFormatIndex = 15;	}
        	else if (testDate1.equals("December 30") && testDate2.equals("September 05")) {
        		dateFormatIndex = 16; }
        	else if (testDate1.equals("30 December") && testDate2.equals("05 September")) {
        		dateFormatIndex = 17; } 
        	else if (testDate1.equals("December 30 2017") && testDate2.equals("September 5 2017")) {
        		dateFormatIndex = 18; }
        	else if (testDate1.equals("30 December 2017") && testDate2.equals("5 September 2017")) {
        		dateFormatIndex = 19; }
        	else if (testDate1.equals("December 30 2017") && testDate2.equals("September 05 2017")) {
        		dateFormatIndex = 20; }
        	else if (testDate1.equals("30 December 2017") && testDate2.equals("05 September 2017")) {
        		dateFormatIndex = 21; }
        	else if (testDate1.equals("Dec 30") && testDate2.equals("Sep 5")) {
        		dateFormatIndex = 22; }
        	else if (testDate1.equals("30 Dec") && testDate2.equals("5 Sep")) {
        		dateFormatIndex = 23;	}
        	else if (testDate1.equals("Dec 30") && testDate2.equals("Sep 05")) {
        		dateFormatIndex = 24; }
        	else if (testDate1.equals("30 Dec") && testDate2.equals("05 Sep")) {
        		dateFormatIndex = 25; } 
        	else if (testDate1.equals("Dec 30 2017") && testDate2.equals("Sep 5 2017")) {
        		dateFormatIndex = 26; }
        	else if (testDate1.equals("30 Dec 2017") && testDate2.equals("5 Sep 2017")) {
        		dateFormatIndex = 27; }
        	else if (testDate1.equals("Dec 30 2017") && testDate2.equals("Sep 05 2017")) {
        		dateFormatIndex = 28; }
        	else if (testDate1.equals("30 Dec 2017") && testDate2.equals("05 Sep 2017")) {
        		dateFormatIndex = 29; }
        		else dateFormatIndex = 26;
        }
        
		return dateFormatIndex;
	}
}
