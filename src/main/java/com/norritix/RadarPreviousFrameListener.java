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
		owner.currentFrame--;
		// Wraps from frame 0 to the last loaded frame. Resetting elapsedMs restarts the frame
		// timer.
		if (owner.currentFrame < 0)
			owner.currentFrame = owner.loadedCount-1;
		owner.elapsedMs = 0;
		owner.showFrame(owner.currentFrame, 0);
	}
}
