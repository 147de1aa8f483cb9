/*
 * Passes cancellation of an ActivitiesDialog's window, such as by the back key, to the owner's
 * listener when one is set.
 */
package com.rentenex;

class ActivitiesCancelListener implements android.content.DialogInterface.OnCancelListener {
	final ActivitiesDialog owner;

	ActivitiesCancelListener(ActivitiesDialog owner) { this.owner = owner; }

	@Override
	public void onCancel(android.content.DialogInterface dialog) {
		if (owner.listener != null) owner.listener.onCancel(owner);
	}
}
