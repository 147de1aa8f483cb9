/*
 * Activity for the meteogram add-on that shows two statuses: whether the optional app is installed
 * and whether the feature is unlocked. Without the app, the download button gets a listener and
 * the unlock button is disabled. With the app, download is disabled, and unlock gets
 * MeteogramPromoClickListener only while no qualifying purchase is recorded in the default shared
 * preferences. onDestroy clears the language strings and destroys the billing manager.
 */
package com.norritix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentenex.BillingManager;

public class meteogrampromo extends Activity {

	LanguageStrings strings = null;
	BillingManager billingManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		strings = new LanguageStrings(getBaseContext());		
		setContentView(R.layout.meteogrampromo);

		TextView tv = (TextView) findViewById(R.id.pluginstatus);
		TextView tv2 = (TextView) findViewById(R.id.unlockstatus);
		Button but = (Button) findViewById(R.id.downloadplugin);
		Button but2 = (Button) findViewById(R.id.unlockplugin);
		
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		this.billingManager = new BillingManager(this, "meteogram_promo");

		// Without the app, only download is offered and unlock stays disabled.
		if (WeatherHelper.isOptionalAppInstalled(getBaseContext()) == false)
		{
			tv.setText("Application not installed !");
			if (but != null)
				but.setOnClickListener(new DownloadPluginListener(this));
	    
			tv2.setText("Meteogram feature is locked.");
			if (but2 != null)
                but2.setEnabled(false);
		}
		else
		{
			if (but != null)
                but.setEnabled(false);
			
			tv.setText("Application installed.");
			
			// Two reward ids are checked. A null prefs object skips the check, so the screen
			// reports the feature as unlocked.
			if ((prefs != null) && (BillingManager.hasAnyPurchase(prefs, BillingManager.rewardIds[21], 0, BillingManager.rewardIds[14], 0) == false))
			{
		    	tv2.setText("Meteogram feature is locked.");
		    	if (but2 != null)
	                but2.setOnClickListener(new MeteogramPromoClickListener(this));
			}
			else
			{
				if (but2 != null)
	                but2.setEnabled(false);
				
				tv2.setText("Meteogram feature is unlocked.");				
			}
		}		
	}

	@Override
	protected void onDestroy()
	{
		// strings is set to null after clearing, so a repeated call skips it.
		if (this.strings != null)
		{
			this.strings.clearStrings();
			this.strings = null;
		}
		
		if (this.billingManager != null)
			this.billingManager.destroy();
		
		System.gc();
		
		super.onDestroy();

	}
	
}
