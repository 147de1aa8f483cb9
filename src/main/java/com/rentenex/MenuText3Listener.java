/*
 * Tap on menu label 3: calls onMenuItem3, the same callback as icon 3, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText3Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText3Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem3(menu);
		menu.hide();
	}
}
