/*
 * Global layout listener added by RadarMapDialog. It unregisters itself from the view's tree
 * observer on the first layout pass and does nothing else.
 */
package com.norritix;

import android.view.View;
import android.view.ViewTreeObserver;

class RadarMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final View view;
	private final RadarMapDialog owner;
	 
	RadarMapLayoutListener(RadarMapDialog owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	public void onGlobalLayout()
	{
	    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

	}

}
