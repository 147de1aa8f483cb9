/*
 * Tap on menu icon 1: calls onMenuItem1 when a listener is set, then hides the menu; label 1 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon1Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon1Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem1(menu);
		menu.hide();
	}
}
