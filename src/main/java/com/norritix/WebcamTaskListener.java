/*
 * Whether the hint dialog finishes or is cancelled, dismisses it and then shows the small hint.
 */
package com.norritix;

class WebcamTaskListener implements HintDialogListener {
	final webcams activity;
	
	WebcamTaskListener(webcams activity) {
		this.activity = activity;
	}

	public void onFinished(HintDialog dialog)
	{
		activity.hintDialog.dismiss();
		activity.showSmallHint();
	}

	public void onCancelled(HintDialog dialog)
	{
		activity.hintDialog.dismiss();
		activity.showSmallHint();
	}
}
