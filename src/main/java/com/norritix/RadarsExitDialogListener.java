/*
 * Exit button handler for the radar screen: releases owner's resources first, then finishes the
 * activity.
 */
package com.norritix;

import android.content.DialogInterface;

class RadarsExitDialogListener implements DialogInterface.OnClickListener
{
	private final radars owner;
	 
	RadarsExitDialogListener(radars owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		this.owner.releaseResources();

		this.owner.finish();
	}

}
