/*
 * Toggles the drawer holding drawerList, closing it when open and opening it otherwise, and does
 * nothing when the activity has no drawerLayout.
 */
package com.norritix;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
	final webcams activity;

	DrawerToggleClickListener(webcams activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.drawerLayout != null) {
			if (activity.drawerLayout.isDrawerOpen(activity.drawerList))
				activity.drawerLayout.closeDrawer(activity.drawerList);
			else
				activity.drawerLayout.openDrawer(activity.drawerList);
		}
	}
}
