package com.norritix;

import android.view.View;

class RadarPreviousFrameListener implements View.OnClickListener
{
	private final radars owner;
	 
	RadarPreviousFrameListener(radars owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		owner.shownFrame--;
		// Wraps from frame 0 to the last loaded frame. Resetting timeToNext restarts the frame
		// timer.
		if (owner.shownFrame < 0)
			owner.shownFrame = owner.imageLoaded-1;
		owner.timeToNext = 0;
		owner.showImage(owner.shownFrame, 0);
	}
}
