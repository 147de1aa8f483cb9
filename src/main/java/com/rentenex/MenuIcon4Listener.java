/*
 * Tap on menu icon 4: calls onMenuItem4 when a listener is set, then hides the menu; label 4 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon4Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon4Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem4(menu);
		menu.hide();
	}
}
