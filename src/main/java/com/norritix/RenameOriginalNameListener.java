/*
 * Click handler for the original-name radio button; it switches the rename dialog to name type 1.
 */
package com.norritix;

import android.view.View;

class RenameOriginalNameListener implements View.OnClickListener
{
	private final RenameDialog owner;
	 
	RenameOriginalNameListener(RenameDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.setNameType(1);
	}
}
