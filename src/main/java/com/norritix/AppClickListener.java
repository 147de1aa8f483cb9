/*
 * Handles a tap on one app row of the app list dialog. It stores that app's launch intent and
 * label as the clock-tap preferences, starts the app and closes the dialog.
 */
package com.norritix;

import android.content.Intent;
import android.view.View;

class AppClickListener implements View.OnClickListener {
	
	final AppListDialog dialog;
	
	AppClickListener(AppListDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
    	
    	// Set first so the loader handler starts no further loading threads.
    	dialog.finished=true;
    	
		// The row's tag holds the app's index in apps.
		Intent launchIntent = dialog.packageManager.getLaunchIntentForPackage(dialog.apps[(Integer)v.getTag()].packageName);
		
		if (launchIntent != null) {
			
			if (dialog.checkBox != null) {
		       	if (dialog.checkBox.isChecked()) {
		    		WeatherHelper.savePreference("onclockclickautomatic", "1", dialog.context);
		    	} else {
		    		WeatherHelper.savePreference("onclockclickautomatic", "0", dialog.context);
		    	}
			}

	    	WeatherHelper.savePreference("onclockclick", launchIntent.toURI(), dialog.context);
	    	WeatherHelper.savePreference("onclockclickname", dialog.apps[(Integer)v.getTag()].label, dialog.context);
	    	// Mark widget settings as changed
	    	WeatherHelper.savePreference("widgetchange", "1", dialog.context);
	    	
			dialog.context.startActivity(launchIntent);
			
	    	if (dialog.dialog != null) {
				try {
					dialog.dialog.cancel();
				} catch (Exception e) {
				}
	    	}
		}
	}
}
