/*
 * Tap on menu icon 10: calls onMenuItem10 when a listener is set, then hides the menu; label 10
 * does the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon10Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon10Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem10(menu);
		menu.hide();
	}
}
