/*
 * Tap on menu label 11: calls onMenuItem11, the same callback as icon 11, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText11Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText11Listener(MenuDialog menu)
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
