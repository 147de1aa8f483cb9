/*
 * Tap on menu icon 12: calls onMenuItem12 when a listener is set, then hides the menu; label 12
 * does the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon12Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon12Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem12(menu);
		menu.hide();
	}
}
