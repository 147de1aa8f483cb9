/*
 * Handles a tap on a PromptDialog's second button: calls onCancel if a listener is set, then
 * always dismisses the dialog.
 */
package com.rentenex;

class PromptCancelButtonListener implements android.view.View.OnClickListener {
	final PromptDialog owner;

	PromptCancelButtonListener(PromptDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onCancel(owner);
		owner.dismissDialog();
	}
}
