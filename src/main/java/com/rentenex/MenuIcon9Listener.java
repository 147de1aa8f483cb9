/*
 * Tap on menu icon 9: calls onMenuItem9 when a listener is set, then hides the menu; label 9 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon9Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon9Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem9(menu);
		menu.hide();
	}
}
