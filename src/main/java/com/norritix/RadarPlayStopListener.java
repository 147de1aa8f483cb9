/*
 * Each click of the play/stop button flips owner.autoFarm. Switching it on shows the play image,
 * and switching it off shows the pause image.
 */
package com.norritix;

import android.view.View;
import android.widget.ImageView;

class RadarPlayStopListener implements View.OnClickListener
{
	private final radars owner;
	 
	RadarPlayStopListener(radars owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		ImageView imb = (ImageView) owner.findViewById(R.id.playstopbutton);
		// Each click toggles owner.autoFarm and swaps the button icon.
		if (owner.autoFarm == false)
		{
			owner.autoFarm = true;
			imb.setImageResource(R.drawable.play);
		}
		else
		{
			owner.autoFarm = false;
			imb.setImageResource(R.drawable.pause);
		}
	}
}
