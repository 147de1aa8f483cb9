/*
 * Button handler that asks the owner to cycle to the next map type, passing googlemapsv8.ONE.
 */
package com.norritix;

import android.view.View;

class ShowMapClickListener implements View.OnClickListener {
	
	final googlemapsv8 owner;
	
	ShowMapClickListener(googlemapsv8 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Next map type
		owner.cycleMapType(googlemapsv8.ONE);						
	}
}
