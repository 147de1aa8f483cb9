/*
 * Hint-dialog callbacks for the map screen: finishing or cancelling the tip both just dismiss the
 * owner's tipDialog.
 */
package com.norritix;

class ProgressListener implements HintDialogListener {

	final googlemapsv8 owner;
	
	ProgressListener(googlemapsv8 owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(HintDialog dialog) {
		owner.tipDialog.dismiss();
	}
	
	@Override
	public void onCancelled(HintDialog dialog) {
		owner.tipDialog.dismiss();
	}
	
}
