/*
 * Handles a tap on the refresh image; unlike the gold tap, the dialog is dismissed only when a
 * listener exists.
 */
package com.rentenex;

class ActivitiesRefreshListener implements android.view.View.OnClickListener {
	final ActivitiesDialog owner;

	ActivitiesRefreshListener(ActivitiesDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		if (owner.listener != null) {
			owner.listener.onRefresh(owner);
			owner.dismissDialog();
		}
	}
}
