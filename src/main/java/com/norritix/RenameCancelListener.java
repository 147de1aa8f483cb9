/*
 * Handles Cancel in the rename dialog. If the dialog was opened with refreshRequired, it zeroes
 * the refreshcode and weatherchange preferences and wipes the station with clearStation. It then
 * cancels the dialog and tells the listener.
 */
package com.norritix;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener
{
	private final RenameDialog owner;
	 
	RenameCancelListener(RenameDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
    {
        if (this.owner.refreshRequired)
        {
        	WeatherHelper.savePreference("refreshcode", "0", this.owner.context);
     	    WeatherHelper.savePreference("weatherchange", "0", this.owner.context);
     	    this.owner.clearStation(this.owner.stationIndex);
        }

          // Any exception from cancel is swallowed, so the listener is still notified.
          try {
             dialog.cancel();
	      } catch (Exception e) {}  
          this.owner.listener.onRenameCancelled(this.owner);

    }
}
