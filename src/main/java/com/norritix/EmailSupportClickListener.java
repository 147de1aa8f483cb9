/*
 * Opens a chooser for sending a plain-text support email whose body holds the app version and
 * install id. The chooser title comes from string table entry 290.
 */
package com.norritix;

import android.content.Intent;
import android.view.View;

class EmailSupportClickListener implements View.OnClickListener {

	final about activity;
	
	EmailSupportClickListener(about activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
    	// Body lines end in newlines; the recipient goes in an array, as EXTRA_EMAIL requires.
    	String emailBody = "Version: " + WeatherService.versionName + "\n";
    	emailBody += "Install id: " + activity.installIdText + "\n";
    	Intent chooseIntent;
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
    	sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);	            	
    	chooseIntent = Intent.createChooser(sendIntent, "" + WeatherHelper.getText(activity.cacheHelper, 290));
    	activity.startActivity(chooseIntent);		
	}
}
