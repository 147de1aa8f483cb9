/*
 * Forwards a cancel of the menu dialog, such as a back-key press, to onMenuCancel when a listener
 * is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnCancelListener
{
	final MenuDialog menu;
	
	MenuCancelListener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onCancel(DialogInterface d)
	{
		if (menu.listener != null) menu.listener.onMenuCancel(menu);
	}
}
