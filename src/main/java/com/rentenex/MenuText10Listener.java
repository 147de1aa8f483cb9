/*
 * Tap on menu label 10: calls onMenuItem10, the same callback as icon 10, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText10Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText10Listener(MenuDialog menu)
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
