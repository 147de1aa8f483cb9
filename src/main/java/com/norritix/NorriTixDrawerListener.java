/*
 * Keeps the activity's drawerOpened flag and touch listener in step with the drawer. While the
 * drawer is open or settling open, the activity's touch listener is removed, and once it is fully
 * closed the stored touchListener is put back.
 */
package com.norritix;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NorriTixDrawerListener implements DrawerLayout.DrawerListener {

	final NorriTixActivity activity;

	NorriTixDrawerListener(NorriTixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(final View drawerView) {
		activity.setOnTouchListener(null);
		activity.drawerOpened = true;
	}

	@Override
	public void onDrawerClosed(final View drawerView) {
		activity.setOnTouchListener(activity.touchListener);
		activity.drawerOpened = false;
	}

	@Override
	public void onDrawerSlide(final View drawerView, final float slideOffset) {
		// An offset of exactly 0 means fully closed, so the listener is restored here as well as
		// in onDrawerClosed.
		if (slideOffset == 0) {
			// closed
			activity.setOnTouchListener(activity.touchListener);
			activity.drawerOpened = false;
		}
	}

	@Override
	public void onDrawerStateChanged(final int newState) {
		if (newState == DrawerLayout.STATE_SETTLING) {
			// If the drawer is already visible when settling starts, only the flag is cleared.
			// Otherwise it is marked open and touches are cut off before onDrawerOpened fires.
			if (activity.drawerLayout.isDrawerVisible(activity.drawerList)) {
				activity.drawerOpened = false;
			} else {
				activity.drawerOpened = true;
				activity.setOnTouchListener(null);
			}
		}
	}

}
