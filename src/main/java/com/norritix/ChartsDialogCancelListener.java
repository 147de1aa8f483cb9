/*
 * On cancel of the charts dialog, saves the hint checkbox state and reports onDismiss; nothing
 * happens when no listener is set.
 */
package com.norritix;

import android.content.DialogInterface;

class ChartsDialogCancelListener implements DialogInterface.OnCancelListener
{
	final ChartsDialog owner;

	ChartsDialogCancelListener(ChartsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
    if (this.owner.listener != null)
    {      
      this.owner.saveHintPreference();
       
      this.owner.listener.onDismiss(this.owner);
    }
  }
}
