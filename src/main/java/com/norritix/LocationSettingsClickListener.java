/*
 * Closes the clicked dialog, opens the system location source settings from the activity, and
 * stores weatherchange as 1 in the preferences.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener implements DialogInterface.OnClickListener{
	final NorriTixActivity activity;
	
	LocationSettingsClickListener (NorriTixActivity me)
	{
		activity = me;
	}

   public void onClick(DialogInterface dialog, int whichButton){ 
	   // Any failure to dismiss is swallowed so that the settings screen still opens and the
	   // preference is still written.
	   try
	   {
	     dialog.dismiss();
	   }
	   catch(Exception e){ }          		
	   Intent portedIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	   if(portedIntent != null)
	   {
	     activity.startActivity(portedIntent);
	     }
	   WeatherHelper.savePreference("weatherchange", "1", activity.getBaseContext());
   }
}
