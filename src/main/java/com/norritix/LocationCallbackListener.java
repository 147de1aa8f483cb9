/*
 * Stores the map activity as owner but overrides no DialogListener methods.
 */
package com.norritix;

class LocationCallbackListener implements DialogListener {
	
	final googlemapsv8 owner;
	
	LocationCallbackListener(googlemapsv8 owner) {
		this.owner = owner;
	}

}
