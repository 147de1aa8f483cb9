/*
 * Ok (negative) button handler: saves the hint checkbox state, then reports onDismiss, the same
 * path as cancelling; skipped when no listener is set.
 */
package com.norritix;

import android.content.DialogInterface;

class ChartsDialogOkListener implements DialogInterface.OnClickListener
{
	final ChartsDialog owner;

	ChartsDialogOkListener(ChartsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    if (this.owner.listener != null)
    {
      this.owner.saveHintPreference();

      this.owner.listener.onDismiss(this.owner);
    }
	}
}
