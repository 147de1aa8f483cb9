/*
 * Tap on menu label 6: calls onMenuItem6, the same callback as icon 6, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText6Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText6Listener(MenuDialog menu)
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
