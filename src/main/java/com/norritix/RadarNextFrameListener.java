package com.norritix;

import android.view.View;

class RadarNextFrameListener implements View.OnClickListener
{
	private final radars owner;
	 
	RadarNextFrameListener(radars owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		owner.currentFrame++;
		// Wraps past the last loaded frame back to 0.
		if (owner.currentFrame >= owner.loadedCount)
			owner.currentFrame = 0;
		owner.elapsedMs = 0;
		owner.showFrame(owner.currentFrame, 0);
	}
}
