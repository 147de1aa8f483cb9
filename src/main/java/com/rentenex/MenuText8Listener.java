/*
 * Tap on menu label 8: calls onMenuItem8, the same callback as icon 8, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText8Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText8Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem8(menu);
		menu.hide();
	}
}
