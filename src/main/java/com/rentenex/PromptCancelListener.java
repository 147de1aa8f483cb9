/*
 * Reports cancellation of a PromptDialog's window, such as by the back key, to its listener when
 * one is set.
 */
package com.rentenex;

class PromptCancelListener implements android.content.DialogInterface.OnCancelListener {
	final PromptDialog owner;

	PromptCancelListener(PromptDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface p1) {
		if (owner.listener != null) owner.listener.onConfirm(owner);
	}
}
