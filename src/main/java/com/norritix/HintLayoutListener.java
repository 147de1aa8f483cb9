/*
 * Unregisters itself from the content view's tree observer on the first global layout and does
 * nothing else.
 */
package com.norritix;

import android.view.ViewTreeObserver;

class HintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HintDialog owner;

	HintLayoutListener (HintDialog me)
	{
		owner = me;
	}
	
	public void onGlobalLayout() {
		owner.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
