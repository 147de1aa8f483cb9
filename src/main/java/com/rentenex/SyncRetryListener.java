/*
 * Handles a tap on the enabled start button: walks from handler to task to dialog, reports onStart
 * if a listener is set, then dismisses the dialog.
 */
package com.rentenex;

class SyncRetryListener implements android.view.View.OnClickListener {
	final SyncTickHandler owner;

	SyncRetryListener(SyncTickHandler owner) { this.owner = owner; }
	@Override
	public void onClick(android.view.View view) {
		if (owner.owner.owner.listener != null) owner.owner.owner.listener.onStart(owner.owner.owner);
		owner.owner.owner.dismissDialog();
	}
}
