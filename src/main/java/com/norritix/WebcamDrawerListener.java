/*
 * Keeps the menu icon state in step with the drawer: opening marks it true, and closing or sliding
 * fully shut marks it false.
 */
package com.norritix;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class WebcamDrawerListener implements DrawerLayout.DrawerListener {
	final webcams activity;

	WebcamDrawerListener(webcams activity) {
		this.activity = activity;
	}

	public void onDrawerClosed(View drawerView) {
		activity.setMenuIconState(false);
	}
	public void onDrawerOpened(View drawerView) {
		activity.setMenuIconState(true);
	}
	public void onDrawerSlide(View drawerView, float slideOffset) {
		if (slideOffset == 0)
			activity.setMenuIconState(false);
	}
	public void onDrawerStateChanged(int newState) {
		// State 2 is DrawerLayout's settling state; the icon is set false while the drawer is
		// still visible and true otherwise.
		if (newState == 2) {
			if (activity.drawerLayout.isDrawerVisible(activity.drawerList))
				activity.setMenuIconState(false);
			else
				activity.setMenuIconState(true);
		}
	}
}
