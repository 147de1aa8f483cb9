/*
 * Global layout listener that unregisters itself on its first layout callback, so each instance
 * fires at most once.
 */
package com.norritix;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ThemeMenuDialog themeMenu;
	final View view;

	GlobalLayoutRemover(ThemeMenuDialog l, View v) {
		themeMenu = l;
		view = v;
	}

	@Override
	public void onGlobalLayout() {
		// ThemeMenuDialog registers it on this same view's observer.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
