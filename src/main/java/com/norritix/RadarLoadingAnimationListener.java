/*
 * Keeps the loading indicator spinning. Each time the animation ends, it is reset and restarted on
 * the loadingprogress image while owner.loadingAnimation is not null. Setting that field to null
 * stops the loop after the current cycle.
 */
package com.norritix;

import android.view.animation.Animation;
import android.widget.ImageView;

class RadarLoadingAnimationListener implements Animation.AnimationListener
{
	private final radars owner;
	 
	RadarLoadingAnimationListener(radars owner)
	{
		this.owner = owner;
	}
	 
	public void onAnimationEnd(Animation animation)
	{
	   ImageView imv = (ImageView) owner.findViewById(R.id.loadingprogress);
	   if (owner.loadingAnimation != null)
	   {
	      owner.loadingAnimation.reset();
	      imv.setAnimation(owner.loadingAnimation);
	   	  imv.startAnimation(owner.loadingAnimation);
	   }
	}
	
	public void onAnimationRepeat(Animation animation)
	{
		// Do nothing.
	}
	
	public void onAnimationStart(Animation animation)
	{
	    // Do nothing.
	}

}
