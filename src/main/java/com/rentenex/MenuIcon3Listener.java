/*
 * Tap on menu icon 3: calls onMenuItem3 when a listener is set, then hides the menu; label 3 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon3Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon3Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem3(menu);
		menu.hide();
	}
}
