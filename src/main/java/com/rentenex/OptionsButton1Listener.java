/*
 * Handles a tap on an OptionsDialog's first button: calls onButton1 if a listener is set, then
 * always dismisses the dialog.
 */
package com.rentenex;

class OptionsButton1Listener implements android.view.View.OnClickListener {
	final OptionsDialog owner;

	OptionsButton1Listener(OptionsDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onButton1(owner);
		owner.dismissDialog();
	}
}
