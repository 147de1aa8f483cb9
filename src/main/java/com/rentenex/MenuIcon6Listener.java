/*
 * Tap on menu icon 6: calls onMenuItem6 when a listener is set, then hides the menu; label 6 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon6Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon6Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem6(menu);
		menu.hide();
	}
}
