/*
 * Handles a tap on a RefreshDialog's second button: reports onCancel if a listener is set, then
 * cancels the dialog.
 */
package com.rentenex;

class RefreshButtonListener implements android.view.View.OnClickListener {
	final RefreshDialog owner;

	RefreshButtonListener(RefreshDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		if (owner.listener != null) owner.listener.onCancel(owner);
		owner.cancelDialog();
	}
}
