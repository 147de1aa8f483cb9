/*
 * Tap on menu label 1: calls onMenuItem1, the same callback as icon 1, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText1Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText1Listener(MenuDialog menu)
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
