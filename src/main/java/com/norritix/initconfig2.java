/*
 * Provider-choice step of the first-run setup. Two provider images get click listeners, and a
 * WelcomeDialog with a no-op callback is shown over them. saveProvider stores the choice and then
 * opens themes; Back also goes through saveProvider, with selection 1.
 */
package com.norritix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

public class initconfig2 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initconfig2);
		ImageView uLogo = (ImageView) findViewById(R.id.appicon);
		if (uLogo != null) {
			uLogo.setImageResource(WeatherService.freeIconRes);
		}
		
        final ImageView c = (ImageView) findViewById(R.id.provider1);			
        c.setOnClickListener(new Config2FirstClickListener(this));
		
        final ImageView c2 = (ImageView) findViewById(R.id.provider3);			
        c2.setOnClickListener(new Config2ThirdClickListener(this));
        
        Config2NoOpCallback noOpCallback = new Config2NoOpCallback(this);
        new WelcomeDialog(this, noOpCallback, "",
        		"YR.no & OpenWeatherMap providers\nbrings you also very precise hourly forecasts !\nIf the weather condition or temperature\nis not accurate for you location(s), change\nthe weather provider from the applications menu !",
        		"Ok").show();
        
	}
	
	public void saveProvider(int selection)
	{
		// Only selection 3 maps to OpenWeatherMap; 1, 2 or any other value saves YR.no.
		// weatherchange is set to "1" for any selection above 1, so selection 1 leaves it
		// untouched.
		if (selection == 3) { WeatherHelper.savePreference("weatherprovider", "OpenWeatherMap", getBaseContext()); }
		else { WeatherHelper.savePreference("weatherprovider", "YR.no", getBaseContext()); }
		if (selection > 1) { WeatherHelper.savePreference("weatherchange", "1", getBaseContext()); } 
		
		Intent i = new Intent(getBaseContext(), themes.class);
        startActivity(i);
		finish();
	}
	
	/** Interpret back button press.
	  * @param keyCode
	  * @param event
	  */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) // back button keeps the default provider and continues
        {
        	// Returning true consumes Back, so the default back handling does not run.
        	saveProvider(1);
        	finish();
        	return true;
        } 
        else return super.onKeyDown(keyCode, event);
	}
}
