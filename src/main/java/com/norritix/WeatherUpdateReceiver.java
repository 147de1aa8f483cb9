/*
 * Receives weather-service broadcasts that carry four integer extras and passes them on to the
 * activity. It stores refresh progress and refresh state on the activity, then picks one UI update
 * per broadcast: a clock tick first, then the timeout status, and otherwise a progress update only
 * when something changed.
 */
package com.norritix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class WeatherUpdateReceiver extends BroadcastReceiver {
	final NorriTixActivity activity;
	WeatherUpdateReceiver (final NorriTixActivity a) { activity=a; }
	
	@Override
	public void onReceive (Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
	        		
		int nacitanych = bundle.getInt("nacitanychstr"); 
		int hladamgps = bundle.getInt("hladamgpsstr");
		int timeout = bundle.getInt("timeoutstr");
		int aktualnyCas = bundle.getInt("aktualnycasstr");
        
        // The comparison uses the activity's old values before the lines below overwrite them; if
        // the assignments moved above this check, it could never find a change.
        boolean stateOfRefreshChanged = false;
        if ((nacitanych != activity.refreshProgress) || (hladamgps != activity.refreshState))
        	stateOfRefreshChanged = true;
        
        activity.refreshProgress = bundle.getInt("nacitanychstr");
        activity.refreshState = bundle.getInt("hladamgpsstr");
        
        
        if (aktualnyCas == 1)
        	activity.updateClock();
        else
        	if (timeout == 1)
        		activity.showRefreshStatus(2);
        	else
        	if (stateOfRefreshChanged == true)
        		activity.updateRefreshProgress();
        
        intent.removeExtra("nacitanychstr");
        intent.removeExtra("hladamgpsstr");
        intent.removeExtra("timeoutstr");
        intent.removeExtra("aktualnycasstr");
	        	
	}
	
}
