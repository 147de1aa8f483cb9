/*
 * Save button handler: it stores the name choice through saveName first, then reports
 * onRenameSaved to the dialog's listener.
 */
package com.norritix;

import android.content.DialogInterface;

class RenameSaveListener implements DialogInterface.OnClickListener
{
	private final RenameDialog owner;
	 
	RenameSaveListener(RenameDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
			this.owner.saveName();
			this.owner.listener.onRenameSaved(this.owner);
	}
}
