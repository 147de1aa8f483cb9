/*
 * Dialog button handler that cancels the dialog and ignores any exception from that call. It then
 * stores OpenWeatherMap as the weatherprovider preference and, if weatherService is present, calls
 * its requestUpdate(2).
 */
package com.norritix;

import android.content.DialogInterface;

class WeatherProviderDialogListener2 implements DialogInterface.OnClickListener
{
	private final NorriTixActivity owner;
	 
	WeatherProviderDialogListener2(NorriTixActivity owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
       try {
    	   dialog.cancel();
	   } catch (Exception e) {}  

       
	   WeatherHelper.savePreference("weatherprovider", "OpenWeatherMap", this.owner.appContext);

	   if (this.owner.weatherService != null)
          this.owner.weatherService.requestUpdate(2);
	   
	   return;
	}

}
