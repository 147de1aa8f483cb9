/*
 * Tap on menu label 7: calls onMenuItem7, the same callback as icon 7, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText7Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText7Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem7(menu);
		menu.hide();
	}
}
