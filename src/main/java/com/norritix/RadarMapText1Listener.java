/*
 * Click handler for the first map text; it cancels its RadarMapDialog, which notifies the listener
 * and dismisses.
 */
package com.norritix;

import android.view.View;

class RadarMapText1Listener implements View.OnClickListener
{
	private final RadarMapDialog owner;
	 
	RadarMapText1Listener(RadarMapDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.cancel();
	}
}
