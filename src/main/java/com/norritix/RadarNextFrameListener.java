/*
 * Steps to the next frame on click and wraps to 0 when shownFrame reaches imageLoaded, so with 5
 * loaded, frame 4 goes to 0.
 */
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
		owner.shownFrame++;
		if (owner.shownFrame >= owner.imageLoaded)
			owner.shownFrame = 0;
		owner.timeToNext = 0;
		owner.showImage(owner.shownFrame, 0);
	}
}
