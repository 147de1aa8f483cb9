/*
 * Forwards every click on its view to the owner's startSearch, ignoring which view was clicked.
 */
package com.norritix;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	final googlemapsv8 owner;
	
	ActionClickListener(googlemapsv8 owner) {
		this.owner = owner;
	}

	public void onClick(final View v) {
		// Start seaarch
		owner.startSearch();
	}
}
