/*
 * When the animation it listens to ends, looks up the SIPKY layout in the given NorriTixActivity
 * and sets it to INVISIBLE, which keeps its space in the layout; the start and repeat callbacks do
 * nothing.
 */
package com.norritix;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideSipkyAnimationListener implements Animation.AnimationListener {
	final NorriTixActivity activity;

	HideSipkyAnimationListener (NorriTixActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout wc = (RelativeLayout) this.activity.findViewById(R.id.SIPKY);
        wc.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
