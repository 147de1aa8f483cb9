/*
 * Handles a tap on the enabled retry button: walks from handler to task to dialog, reports onRetry
 * if a listener is set, then cancels the dialog.
 */
package com.rentenex;

class RefreshRetryListener implements android.view.View.OnClickListener {
	final RefreshTickHandler owner;

	RefreshRetryListener(RefreshTickHandler owner) { this.owner = owner; }
	@Override
	public void onClick(android.view.View view) {
		if (owner.owner.owner.listener != null) owner.owner.owner.listener.onRetry(owner.owner.owner);
		owner.owner.owner.cancelDialog();
	}
}
