/*
 * Handles a tap on a PromptDialog's first button: calls onConfirm if a listener is set, then
 * always dismisses the dialog.
 */
package com.rentenex;

class PromptOkListener implements android.view.View.OnClickListener {
	final PromptDialog owner;

	PromptOkListener(PromptDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onConfirm(owner);
		owner.dismissDialog();
	}
}
