/*
 * Handles a tap on the gold icon row: notifies the listener if one is set, then dismisses the
 * dialog in either case.
 */
package com.rentenex;

class ActivitiesGoldListener implements android.view.View.OnClickListener {
	final ActivitiesDialog owner;

	ActivitiesGoldListener(ActivitiesDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		if (owner.listener != null) owner.listener.onGoldClick(owner);
		owner.dismissDialog();
	}
}
