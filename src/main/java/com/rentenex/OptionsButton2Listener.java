/*
 * Handles a tap on an OptionsDialog's second button: calls onButton2 if a listener is set, then
 * always dismisses the dialog.
 */
package com.rentenex;

class OptionsButton2Listener implements android.view.View.OnClickListener {
	final OptionsDialog owner;

	OptionsButton2Listener(OptionsDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onButton2(owner);
		owner.dismissDialog();
	}
}
