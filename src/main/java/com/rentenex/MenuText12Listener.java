/*
 * Tap on menu label 12: calls onMenuItem12, the same callback as icon 12, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText12Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText12Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem12(menu);
		menu.hide();
	}
}
