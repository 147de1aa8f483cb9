/*
 * Tap on menu label 2: calls onMenuItem2, the same callback as icon 2, when a listener is set,
 * then hides the menu.
 */
package com.rentenex;

import android.view.View;

class MenuText2Listener implements View.OnClickListener
{
	final MenuDialog menu;
	
	MenuText2Listener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onMenuItem2(menu);
		menu.hide();
	}
}
