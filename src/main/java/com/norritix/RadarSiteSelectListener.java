/*
 * Reacts to a site chosen in spinner1. Position pos is looked up in stationCodes[pos+1], and
 * siteList turns a non-negative code into owner.codeTag. The code XXX opens the site dialog and
 * moves the spinner back to position 0 without loading. Any other site becomes SiteIndex, is saved
 * to preferences and sets startLoad.
 */
package com.norritix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class RadarSiteSelectListener implements AdapterView.OnItemSelectedListener
{
	private final radars owner;
	 
	RadarSiteSelectListener(radars owner)
	{
		this.owner = owner;
	}
	 
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{			
		// Spinner position pos maps to stationCodes[pos+1]. Negative codes are ignored.
		if (owner.stationCodes[pos+1] >= 0)
		{
			owner.codeTag = owner.siteList.getRadarCode(owner.stationCodes[pos+1]).toUpperCase();
			
			if (owner.codeTag.equals("XXX"))
			{
				owner.showSiteDialog();
				if (owner.stationCodes[pos] == -1)
				{
	    			Spinner bc = (Spinner) owner.findViewById(R.id.spinner1);
					bc.setSelection(0);
				}
				else
				{
	    			Spinner bc = (Spinner) owner.findViewById(R.id.spinner1);
					bc.setSelection(0);					
				}
				
				// Returning here leaves SiteIndex, the saved selection and startLoad unchanged.
				return;
			}
			
			owner.SiteIndex = owner.stationCodes[pos+1];
			
			WeatherHelper.savePreference(owner.lookNumberM + "radarsiteselection", "" + owner.stationCodes[pos+1], owner.getBaseContext());
		   
			owner.startLoad = true;
		}
		
		
	}
	
	public void onNothingSelected(AdapterView<?> parent)
	{
	    // Do nothing.
	}

}
