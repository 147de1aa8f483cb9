/*
 * Restarts the loading indicator's animation each time it ends, so it loops until the details
 * screen sets loadingAnimation to null.
 */
package com.norritix;

import android.view.animation.Animation;
import android.widget.ImageView;

class LoadingAnimationListener implements Animation.AnimationListener
{
	final weatherdetails weatherDetails;

	LoadingAnimationListener(weatherdetails wd) {
		weatherDetails = wd;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		ImageView loadingImageView = (ImageView) weatherDetails.findViewById(R.id.loadingprogress);

		// This null check is what ends the loop; reset() rewinds the animation before it is
		// started again.
		if (weatherDetails.loadingAnimation != null)
		{
			weatherDetails.loadingAnimation.reset();
			loadingImageView.setAnimation(weatherDetails.loadingAnimation);
			loadingImageView.startAnimation(weatherDetails.loadingAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
