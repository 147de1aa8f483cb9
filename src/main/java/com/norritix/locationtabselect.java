/*
 * Location picker with two tabs, map search and manual search. A class lookup checks whether the
 * Google Maps library is available. If it is, the map tab hosts googlemapsv8; if not, the map tab
 * hosts googlemapserror and the manual tab opens first. "mapssearch" is set while the activity
 * exists and is cleared in onDestroy. A hint dialog appears while "locationstabdialogshow" is
 * still empty.
 */
package com.norritix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

public class locationtabselect extends TabActivity {

	HintDialog themeDialog;
	TabHost tabHost;
	LanguageStrings languageStrings = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationselect2);
		languageStrings = new LanguageStrings(getBaseContext());
		tabHost = getTabHost();
		WeatherHelper.savePreference("mapssearch", "##zobrazsearch##", getBaseContext());
        TabHost.TabSpec crmviewspec = tabHost.newTabSpec("Manual search");
        crmviewspec.setIndicator("Manual search", getResources().getDrawable(android.R.drawable.ic_menu_search));
        Intent ci = new Intent(this, Locationselect.class);
        crmviewspec.setContent(ci);
        Boolean zobrerror = false;
        TabHost.TabSpec erroviewspec = tabHost.newTabSpec("Search on map");
        erroviewspec.setIndicator("Search on map", getResources().getDrawable(android.R.drawable.ic_menu_mapmode));
        try {
        	// When the maps library is absent, Class.forName throws ClassNotFoundException, which
        	// the outer catch handles. The inner catch covers googlemapsv8 itself failing to load.
        	Class.forName( "com.google.android.gms.maps.GoogleMap" );
            try {
            	Intent ei1 = new Intent(this, googlemapsv8.class);
            	erroviewspec.setContent(ei1);
            } catch (NoClassDefFoundError e) {
        		Intent ei2 = new Intent(this, googlemapserror.class);
            	erroviewspec.setContent(ei2);
            	zobrerror = true;
        		Log.e("Weather Services Error", "Google maps not found !");
            }
        } catch(Exception e) {
    		Intent ei3 = new Intent(this, googlemapserror.class);
        	erroviewspec.setContent(ei3);
    		Log.e("Weather Services Error", "Google maps not found !");
        	zobrerror = true;
        }
        // The map tab is added first, so it sits at index 0 and manual search sits at index 1. The
        // index check below relies on this order.
        try {
        	tabHost.addTab(erroviewspec);
        } catch (Exception e) { }
        tabHost.addTab(crmviewspec);
        // without Google Maps the manual search tab is opened
        if (zobrerror) tabHost.setCurrentTab(1);
    	tabHost.setOnTabChangedListener(new LocationTabChangeListener(this));
		// The hint is shown only while this preference is empty; its key is passed to HintDialog.
		if (WeatherHelper.loadPreference("locationstabdialogshow", "", getBaseContext()).equals("")) {
			LocationDialogListener pdl = new LocationDialogListener(this);
			int[] pagez = new int[] { 7, 9 };
			themeDialog = new HintDialog(this, pdl, false, "locationstabdialogshow", pagez, 2, false);
			themeDialog.show();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Clearing the marker set in onCreate means "mapssearch" is non-empty only while this
		// activity exists.
		WeatherHelper.savePreference("mapssearch", "", getBaseContext());
		if (languageStrings != null) {
			languageStrings.clearStrings(); languageStrings = null;
		}
		System.gc();
 	}

}
