/*
 * Tap on menu label 4: calls onMenuItem4, the same callback as icon 4, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText4Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText4Listener(MenuDialog menu)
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
