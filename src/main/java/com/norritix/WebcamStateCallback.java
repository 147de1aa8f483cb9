/*
 * Holds the webcams activity for use as a DialogListener and adds no methods of its own.
 */
package com.norritix;

class WebcamStateCallback implements com.norritix.DialogListener
{
	final webcams activity;

	WebcamStateCallback(webcams activity) {
		this.activity = activity;
	}
}
