/*
 * Tapping the gold icon layout reports onInfoConfirmed and then dismisses, which sends no
 * onInfoClosed. It dismisses even when no listener is set.
 */
package com.rentenex;

import android.view.View;

class GoldInfoClickListener implements View.OnClickListener
{
	final GoldInfoDialog dialog;

	GoldInfoClickListener(GoldInfoDialog dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View arg0)
	{
		if (this.dialog.listener!=null) this.dialog.listener.onInfoConfirmed(this.dialog);
		this.dialog.dismiss();
	}
}
