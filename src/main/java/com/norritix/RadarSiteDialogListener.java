/*
 * Handles a pick in the site list dialog: stores the item index as SiteIndex, saves it under the
 * lookNumberM-prefixed radarsiteselection key, then repopulates the sites.
 */
package com.norritix;

import android.content.DialogInterface;

class RadarSiteDialogListener implements DialogInterface.OnClickListener
{
	private final radars owner;
	 
	RadarSiteDialogListener(radars owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int item)
    {
		owner.SiteIndex = item;
		
		WeatherHelper.savePreference(owner.lookNumberM + "radarsiteselection", "" + owner.SiteIndex, owner.getBaseContext());
        
		owner.populateSites();

    }
}
