/*
 * Steps the map animation one frame forward, wrapping from totalFrames back to frame 1, and shows
 * that frame at once with animationDelay reset to zero.
 */
package com.norritix;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final weatherdetails activity;

	NextClickListener(weatherdetails activity) {
		this.activity = activity;
	}

	public void onClick(View compoundButton) {
		++activity.frameIndex;
		if (activity.frameIndex > activity.totalFrames)
			activity.frameIndex = 1;

		activity.animationDelay = 0;
		activity.showFrame(activity.frameIndex,0);					
	}
}
