/*
 * Handles a tap on a SyncDialog's second button: reports onCancel if a listener is set, then
 * cancels the dialog.
 */
package com.rentenex;

class SyncButtonListener implements android.view.View.OnClickListener {
	final SyncDialog owner;

	SyncButtonListener(SyncDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		if (owner.listener != null) owner.listener.onCancel(owner);
		owner.cancelDialog();
	}
}
