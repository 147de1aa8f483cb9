/*
 * Implements ForecastActionListener with empty callbacks, so selecting or dismissing a
 * FlipBackDialog does nothing here.
 */
package com.norritix;

class BackgroundChooserAdapter implements ForecastActionListener {
	final private BackgroundClickListener owner;

	protected BackgroundChooserAdapter(BackgroundClickListener creator) {
		owner = creator;
	}

	@Override
	public void onForecastSelected(FlipBackDialog dialog) {
	}

	@Override
	public void onForecastDismissed(FlipBackDialog dialog) {
	}
}
