/*
 * Tap on menu label 9: calls onMenuItem9, the same callback as icon 9, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText9Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText9Listener(MenuDialog menu)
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
