/*
 * Tap on menu icon 11: calls onMenuItem11 when a listener is set, then hides the menu; label 11
 * does the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon11Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon11Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem11(menu);
		menu.hide();
	}
}
