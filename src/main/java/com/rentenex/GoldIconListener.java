/*
 * Gold-area tap handler: calls onGold on the menu's listener when one is set, then hides the menu.
 */
package com.rentenex;

import android.view.View;

class GoldIconListener implements View.OnClickListener
{
	final MenuDialog menu;
	
	GoldIconListener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onGold(menu);
		menu.hide();
	}
}
