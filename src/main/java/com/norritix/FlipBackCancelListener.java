/*
 * On cancel of the background picker, reports onForecastSelected to the listener and dismisses the
 * dialog; no preference changes, and nothing extra happens without a listener.
 */
package com.norritix;

import android.content.DialogInterface;

class FlipBackCancelListener implements DialogInterface.OnCancelListener
{
	final FlipBackDialog owner;

	FlipBackCancelListener(FlipBackDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
    if (this.owner.listener != null)
    {      
      this.owner.listener.onForecastSelected(this.owner);
    
      this.owner.dialog.dismiss();
    }
  }
}
