package com.norritix;

/** The cloud layer's image re-applies the zoom bounds on layout, as the map view does. */
class CloudImageLayoutListener extends MapImageLayoutListener {
	CloudImageLayoutListener(ZoomImageState state, MapTouchHandler owner) {
		super(state, owner);
	}
}
