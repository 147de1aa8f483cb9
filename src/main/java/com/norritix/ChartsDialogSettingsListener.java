/*
 * Settings (positive) button handler: saves the hint checkbox state before calling onSettings, so
 * the hint choice persists on this path too; skipped without a listener.
 */
package com.norritix;

import android.content.DialogInterface;

class ChartsDialogSettingsListener implements DialogInterface.OnClickListener
{
	final ChartsDialog owner;

	ChartsDialogSettingsListener(ChartsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    if (this.owner.listener != null)
    {
      this.owner.saveHintPreference();
      
      this.owner.listener.onSettings(this.owner);
    }
	}
}
