/*
 * Hint-dialog callbacks for the forecast screen: finishing a page advances the owner's
 * promptDialog to its next page, and cancelling dismisses it.
 */
package com.norritix;

class ForecastListener implements HintDialogListener {

	final forecast owner;
	
	ForecastListener(forecast owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished(HintDialog dialog) {
		// Next page
		owner.promptDialog.showNext();
	}
	
	@Override
	public void onCancelled(HintDialog dialog) {
		// Dismiss the dialog
		owner.promptDialog.dismiss();
	}
}
