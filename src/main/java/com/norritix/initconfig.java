/*
 * First-run setup screen. It fills six spinners from array resources with fixed starting
 * positions; then saveSettings stores each spinner's displayed label as a preference, adds fixed
 * theme defaults and moves on to initconfig2. onCreate wires CONTINUE to ConfigClickListener and
 * the refresh spinner to ConfigSpinnerListener, marks mainscreen-firstview and starts a
 * BillingManager. applyInterval passes a refresh index to a new BillingManager.
 */
package com.norritix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.rentenex.BillingManager;

public class initconfig extends Activity {
	
	/**
	 * Initial position of the refresh interval spinner, an index into R.array.refreshformat.
	 */
	int refreshSelection = 2;
	
	/**
	 * Initialises the main layout and settings view.<br>
	 * <br>
	 * 
	 * <i>Called when the activity is first created.</i>
	 *  
	 * @see		WeatherHelper
	 * @param   savedInstanceState
	 *            The pointer to the previous saved instance of main class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initconfig);
		ImageView uLogo = (ImageView) findViewById(R.id.appicon);
		// findViewById returns null when the layout has no appicon view, and then the logo step is
		// skipped.
		if (uLogo != null) {
			uLogo.setImageResource(WeatherService.freeIconRes);
		}
		
        final Button c = (Button) findViewById(R.id.CONTINUE);
        c.setOnClickListener(new ConfigClickListener(this));
        
        // Written as soon as the screen opens, before any choice is saved, so it is set even if
        // the user leaves without pressing CONTINUE.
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
        spinner6.setOnItemSelectedListener(new ConfigSpinnerListener(this));
        
        //assign temperature format dropdown
        Spinner spinner3 = (Spinner) findViewById(R.id.configspinner3);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.tempformat, R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        // Starting positions are plain indices into the array resources, so 7 for dates and 1 for
        // temperature and speed pick whatever entry sits there; reordering an array changes the
        // default.
        spinner3.setSelection(1);
        
        // assign speed format dropdown
        Spinner spinner4 = (Spinner) findViewById(R.id.configspinner4);
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.speedformat, R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner4.setAdapter(adapter4);
        spinner4.setSelection(1);
        
        // assign date format dropdown
        Spinner spinner2 = (Spinner) findViewById(R.id.configspinner2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.dateformat, R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(7);
        
		// assign time format dropdown
        Spinner spinner = (Spinner) findViewById(R.id.configspinner1);
        // The time format spinner gets no setSelection, so it starts on its first entry, index 0.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.clockformat, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        
        // Started only after every view is set up; initconfig1 uses the same "initconfig" tag.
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
		// Stored values are the displayed labels, not positions, so readers of these preferences
		// depend on the exact array texts. On an empty spinner getSelectedItem returns null, and
		// toString would then throw.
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
		// label, for example "Black" or a third entry, gives "White".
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
}
