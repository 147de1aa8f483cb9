/*
 * Flips preloadOnly on each tap and swaps the playstopbutton icon to match: true shows the play
 * image, false shows the pause image.
 */
package com.norritix;

import android.view.View;
import android.widget.ImageView;

class PlayStopClickListener implements View.OnClickListener {
	final weatherdetails activity;

	PlayStopClickListener(weatherdetails activity) {
		this.activity = activity;
	}

	public void onClick(View compoundButton) {
		ImageView button = (ImageView) activity.findViewById(R.id.playstopbutton);
		if (!activity.preloadOnly) {
			activity.preloadOnly =true;
			button.setImageResource(R.drawable.play);
		} else {
			activity.preloadOnly =false;
			button.setImageResource(R.drawable.pause);
		}
	}
}
