/*
 * Tap on menu icon 2: calls onMenuItem2 when a listener is set, then hides the menu; label 2 does
 * the same.
 */
package com.rentenex;

import android.view.View;

class MenuIcon2Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuIcon2Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem2(menu);
		menu.hide();
	}
}
