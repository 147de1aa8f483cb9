/*
 * Handles a tap on an OptionsDialog's third button: calls onButton3 if a listener is set, then
 * always dismisses the dialog.
 */
package com.rentenex;

class OptionsButton3Listener implements android.view.View.OnClickListener {
	final OptionsDialog owner;

	OptionsButton3Listener(OptionsDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onButton3(owner);
		owner.dismissDialog();
	}
}
