package com.norritix;

import android.view.View;

/**
 * ZoomImageState applies its bounds before the views have a size; this applies them again once
 * the map view has been laid out or changed size.
 */
class MapImageLayoutListener implements View.OnLayoutChangeListener {
	final ZoomImageState state;
	final MapTouchHandler owner;

	MapImageLayoutListener(ZoomImageState state, MapTouchHandler owner) {
		this.state = state;
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop))
			state.applyBounds();
	}
}
