/*
 * PleaseWaitDialog attaches this listener to its fifth bullet animation; on that animation's end
 * it replays all five from the dialog's own arrays.
 */
package com.norritix;

import android.view.animation.Animation;

class BulletAnimationListener implements Animation.AnimationListener {
	final private PleaseWaitDialog owner;

	protected BulletAnimationListener(PleaseWaitDialog creator) {
		owner = creator;
	}

	// Restarts all bullet animations once the last one has finished.
	@Override
	public void onAnimationEnd(Animation arg0) {
		// The listener stays on bulletAnimations[4], so each replay ends here again and the wave
		// loops.
		for (int a = 0; a <= 4; a++) {
			owner.bulletAnimations[a].reset();
			owner.bulletAnimations[a].setStartOffset(a * 150);
			owner.bulletAnimations[a].setFillAfter(true);
			owner.bulletAnimations[a].setFillBefore(true);
			if (owner.bullets[a] != null) {
				owner.bullets[a].setAnimation(owner.bulletAnimations[a]);
				owner.bullets[a].startAnimation(owner.bulletAnimations[a]);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
