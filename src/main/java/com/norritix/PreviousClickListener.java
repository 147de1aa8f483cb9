/*
 * Steps the map animation one frame back, wrapping from frame 1 to totalFrames, and shows that
 * frame at once with animationDelay cleared.
 */
package com.norritix;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final weatherdetails activity;

	PreviousClickListener(weatherdetails activity) {
		this.activity = activity;
	}

	public void onClick(View compoundButton) {
		--activity.frameIndex;
		if (activity.frameIndex < 1)
			activity.frameIndex = activity.totalFrames;
				
		activity.animationDelay = 0;
		activity.showFrame(activity.frameIndex,0);					
	}
}
