/*
 * Click handler for the first map image; it cancels its RadarMapDialog, which notifies the
 * listener and dismisses.
 */
package com.norritix;

import android.view.View;

class RadarMapImage1Listener implements View.OnClickListener
{
	private final RadarMapDialog owner;
	 
	RadarMapImage1Listener(RadarMapDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.cancel();
	}
}
