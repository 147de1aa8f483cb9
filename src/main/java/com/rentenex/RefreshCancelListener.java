/*
 * Forwards cancellation of a RefreshDialog's window to the listener's onCancel when a listener is
 * set.
 */
package com.rentenex;

class RefreshCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RefreshDialog owner;

	RefreshCancelListener(RefreshDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface p1) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
