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
		// Spinner position pos maps to siteCodes[pos+1]. Codes of zero or less are ignored.
		if (owner.siteCodes[pos+1] > 0)
		{
			owner.stationCode = owner.siteList.getStationCode(owner.siteCodes[pos+1]).toUpperCase();
			
			// Station "XXX" opens the site picker and resets the spinner to entry 0. It returns
			// without saving or starting anything.
			if (owner.stationCode.equals("XXX"))
			{
				owner.showSiteDialog();
				if (owner.siteCodes[pos] == -1)
				{
	    			Spinner bc = (Spinner) owner.findViewById(R.id.spinner1);
					bc.setSelection(0);
				}
				else
				{
	    			Spinner bc = (Spinner) owner.findViewById(R.id.spinner1);
					bc.setSelection(0);					
				}
				
				return;
			}
			
			owner.selectedSite = owner.siteCodes[pos+1];
			
			// The site is saved per lookIndex, so each look keeps its own choice.
			WeatherHelper.savePreference(owner.lookIndex + "radarsiteselection", "" + owner.siteCodes[pos+1], owner.getBaseContext());
		   
			owner.startRequested = true;
		}
		
		
	}
	
	public void onNothingSelected(AdapterView<?> parent)
	{
	    // Do nothing.
	}

}
