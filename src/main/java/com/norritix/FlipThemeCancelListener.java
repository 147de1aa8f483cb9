/*
 * On cancel of the theme picker, reports onCancel to the listener, then dismisses the dialog;
 * without a listener it does nothing extra.
 */
package com.norritix;

import android.content.DialogInterface;

class FlipThemeCancelListener implements DialogInterface.OnCancelListener
{
	final FlipThemeDialog owner;

	FlipThemeCancelListener(FlipThemeDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
    if (this.owner.listener != null)
    {      
      this.owner.listener.onCancel(this.owner);
    
      this.owner.dialog.dismiss();
    }
  }
}
