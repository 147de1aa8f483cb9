/*
 * Second-button click handler: reports the second option to the menu's callback, then dismisses;
 * with no callback it does nothing.
 */
package com.norritix;

import android.view.View;

class ThemeMenuButton2Listener implements View.OnClickListener
{
	final ThemeMenuDialog themeMenu;

	ThemeMenuButton2Listener(ThemeMenuDialog tmd) {
		themeMenu = tmd;
	}

	@Override
	public void onClick(View arg0) {
		if (themeMenu.callback != null)
		{
			themeMenu.callback.onSecondOptionChosen(themeMenu);
			themeMenu.alertDialog.dismiss();
		}
	}
}
