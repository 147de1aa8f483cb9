/*
 * Passes the tapped drawer item's position to onMenuAction, then closes the drawer when the
 * activity has a drawerLayout.
 */
package com.norritix;

import android.view.View;
import android.widget.AdapterView;

class WebcamItemClickListener implements AdapterView.OnItemClickListener {
	final webcams activity;

	WebcamItemClickListener(webcams activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View vw, int position, long id) {
		activity.onMenuAction(position);
		if (activity.drawerLayout != null)
			activity.drawerLayout.closeDrawer(activity.drawerList);
	}
}
