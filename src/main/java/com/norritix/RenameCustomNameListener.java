/*
 * Click handler for the custom-name radio button; it switches the rename dialog to name type 2.
 */
package com.norritix;

import android.view.View;

class RenameCustomNameListener implements View.OnClickListener
{
	private final RenameDialog owner;
	 
	RenameCustomNameListener(RenameDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		this.owner.setNameType(2);
	}
}
