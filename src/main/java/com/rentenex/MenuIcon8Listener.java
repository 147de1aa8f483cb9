/*
 * Tap on menu icon 8: calls onMenuItem8 when a listener is set, then hides the menu; label 8 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon8Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon8Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem8(menu);
		menu.hide();
	}
}
