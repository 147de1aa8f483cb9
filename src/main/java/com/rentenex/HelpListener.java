/*
 * Help-area tap: calls onHelp when a listener is set and, unlike the other menu taps, leaves the
 * menu showing.
 */
package com.rentenex;

import android.view.View;

class HelpListener implements View.OnClickListener
{
	final MenuDialog menu;
	
	HelpListener(MenuDialog menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v)
	{
		if (menu.listener != null) menu.listener.onHelp(menu);
	}
}
