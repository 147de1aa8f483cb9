/*
 * Accepts a small hint dialog's confirmation and does nothing with it.
 */
package com.norritix;

class WebcamItemListener implements SmallHintListener
{
	final webcams activity;

	WebcamItemListener(webcams activity) {
		this.activity = activity;
	}

	public void onConfirmed(WelcomeDialog dialog)
	{
	}
}
