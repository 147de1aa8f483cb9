/*
 * Handles a tap on the OK button: calls onOk if a listener is set, then always dismisses the
 * dialog.
 */
package com.rentenex;

class TapjoyOkListener implements android.view.View.OnClickListener {
	final TapjoyHelpDialog owner;

	TapjoyOkListener(TapjoyHelpDialog owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View p1) {
		if (owner.listener != null) owner.listener.onOk(owner);
		owner.dismissDialog();
	}
}
