/*
 * Closes the activity's main dialog when a hint dialog is cancelled; finishing a hint dialog does
 * nothing.
 */
package com.norritix;

class ActivityEventListener implements HintDialogListener
{
	final NorriTixActivity activity;

	ActivityEventListener (NorriTixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished (HintDialog dialog) {};

	@Override
	public void onCancelled (HintDialog dialog) {
		activity.mainDialog.dismiss ();
	}
}
