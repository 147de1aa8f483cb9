/*
 * Global-layout listener that removes itself from the app list layout on its first call, so it
 * runs once.
 */
package com.norritix;

import android.view.ViewTreeObserver;

class LayoutRemovalListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final AppListDialog dialog;
	
	LayoutRemovalListener(AppListDialog dialog) {
		this.dialog=dialog;
	}

	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		dialog.dialogLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
