/*
 * Close-area tap handler: calls onClose on the menu's listener when one is set, then hides the
 * menu.
 */
package com.rentenex;

import android.view.View;

class CloseListener implements View.OnClickListener
{
	final MenuDialog menu;
	
	CloseListener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onClose(menu);
		menu.hide();
	}
}
