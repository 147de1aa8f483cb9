/*
 * Forwards cancellation of a SyncDialog's window to the listener's onCancel when a listener is
 * set.
 */
package com.rentenex;

class SyncCancelListener implements android.content.DialogInterface.OnCancelListener {
	final SyncDialog owner;

	SyncCancelListener(SyncDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface p1) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
