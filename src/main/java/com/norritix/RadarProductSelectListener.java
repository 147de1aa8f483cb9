package com.norritix;

import android.view.View;
import android.widget.AdapterView;

class RadarProductSelectListener implements AdapterView.OnItemSelectedListener
{
	private final radars owner;
	 
	RadarProductSelectListener(radars owner)
	{
		this.owner = owner;
	}
	 
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{			
		// Positions 0 to 5 map to product codes. Any other position keeps the current code but
		// still sets startLoad.
		if (pos == 0)
		   this.owner.siteTag = "NCR";
		else if (pos == 1)
		   this.owner.siteTag = "N0R";
		else if (pos == 2)
		   this.owner.siteTag = "N0V";
		else if (pos == 3)
		   this.owner.siteTag = "N0Z";
		else if (pos == 4)
		   this.owner.siteTag = "N1P";
		else if (pos == 5)
		   this.owner.siteTag = "NTP";

		this.owner.startLoad = true;
	}
	
	public void onNothingSelected(AdapterView<?> parent)
	{
	    // Do nothing.
	}

}
