/*
 * Tap on menu icon 7: calls onMenuItem7 when a listener is set, then hides the menu; label 7 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon7Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon7Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem7(menu);
		menu.hide();
	}
}
