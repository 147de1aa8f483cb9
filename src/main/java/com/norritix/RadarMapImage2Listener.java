/*
 * Click handler for the second map image; it confirms its RadarMapDialog, which notifies the
 * listener and dismisses.
 */
package com.norritix;

import android.view.View;

class RadarMapImage2Listener implements View.OnClickListener
{
	private final RadarMapDialog owner;
	 
	RadarMapImage2Listener(RadarMapDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.confirm();
	}
}
