/*
 * Forwards cancellation of an OptionsDialog's window to the listener's onCancel, and does nothing
 * when no listener is set.
 */
package com.rentenex;

class OptionsCancelListener implements android.content.DialogInterface.OnCancelListener {
	final OptionsDialog owner;

	OptionsCancelListener(OptionsDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface p1) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
