/*
 * Click handler for the second map text; it confirms its RadarMapDialog, which notifies the
 * listener and dismisses.
 */
package com.norritix;

import android.view.View;

class RadarMapText2Listener implements View.OnClickListener
{
	private final RadarMapDialog owner;
	 
	RadarMapText2Listener(RadarMapDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.confirm();
	}
}
