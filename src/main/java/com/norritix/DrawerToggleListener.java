/*
 * Toggles the activity's navigation drawer on a click: it closes the drawer list if open, opens it
 * otherwise, and does nothing when the activity has no drawer layout.
 */
package com.norritix;

import android.view.View;

class DrawerToggleListener implements View.OnClickListener {
	final NorriTixActivity activity;

	DrawerToggleListener(NorriTixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.drawerLayout != null) {
	    	if (activity.drawerLayout.isDrawerOpen(activity.drawerList)) {
	    		activity.drawerLayout.closeDrawer(activity.drawerList);
	    	} else {
	    		activity.drawerLayout.openDrawer(activity.drawerList);
	    	}
		}
	}
}//class
