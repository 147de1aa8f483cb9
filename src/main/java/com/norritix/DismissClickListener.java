/*
 * Close-button handler: marks the app list finished and dismisses it, hiding the wait layout.
 */
package com.norritix;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final AppListDialog dialog;
	
	DismissClickListener (AppListDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.finished = true;
		dialog.dismissDialog();
	}
}
