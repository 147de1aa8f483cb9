/*
 * Handles a RecoveryDialog button tap: calls onConfirm when a listener is set, then always calls
 * the dialog's dismiss.
 */
package com.rentenex;

class RecoveryButtonListener implements android.view.View.OnClickListener {
	final RecoveryDialog owner;

	RecoveryButtonListener(RecoveryDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		if (owner.listener != null) owner.listener.onConfirm(owner);
		owner.dismiss();
	}
}
