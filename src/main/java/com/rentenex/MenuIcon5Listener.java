/*
 * Tap on menu icon 5: calls onMenuItem5 when a listener is set, then hides the menu; label 5 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon5Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon5Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem5(menu);
		menu.hide();
	}
}
