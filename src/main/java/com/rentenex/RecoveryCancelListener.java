/*
 * Forwards cancellation of a RecoveryDialog's window to the listener's onCancel, and does nothing
 * when no listener is set.
 */
package com.rentenex;

class RecoveryCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RecoveryDialog owner;

	RecoveryCancelListener(RecoveryDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface dialog) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
