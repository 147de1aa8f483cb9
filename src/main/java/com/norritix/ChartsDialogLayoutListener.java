/*
 * Removes itself from the content view's tree observer on the first global layout, so it fires
 * once and does nothing more.
 */
package com.norritix;

import android.view.ViewTreeObserver;

class ChartsDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ChartsDialog owner;

	ChartsDialogLayoutListener(ChartsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout()
	{
        owner.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
