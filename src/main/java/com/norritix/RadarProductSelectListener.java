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
		// still sets startRequested.
		if (pos == 0)
		   this.owner.regionCode = "NCR";
		else if (pos == 1)
		   this.owner.regionCode = "N0R";
		else if (pos == 2)
		   this.owner.regionCode = "N0V";
		else if (pos == 3)
		   this.owner.regionCode = "N0Z";
		else if (pos == 4)
		   this.owner.regionCode = "N1P";
		else if (pos == 5)
		   this.owner.regionCode = "NTP";

		this.owner.startRequested = true;
	}
	
	public void onNothingSelected(AdapterView<?> parent)
	{
	    // Do nothing.
	}

}
