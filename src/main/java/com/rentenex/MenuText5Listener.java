/*
 * Tap on menu label 5: calls onMenuItem5, the same callback as icon 5, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText5Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText5Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem5(menu);
		menu.hide();
	}
}
