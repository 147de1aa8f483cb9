/*
 * Forwards cancellation of a TapjoyHelpDialog's window to the listener's onCancel when a listener
 * is set.
 */
package com.rentenex;

class TapjoyCancelListener implements android.content.DialogInterface.OnCancelListener {
	final TapjoyHelpDialog owner;

	TapjoyCancelListener(TapjoyHelpDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface p1) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
