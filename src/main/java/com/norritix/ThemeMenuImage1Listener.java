/*
 * Image counterpart of the first button: a tap reports the first option to the callback and
 * dismisses, if a callback exists.
 */
package com.norritix;

import android.view.View;

class ThemeMenuImage1Listener implements View.OnClickListener
{
	final ThemeMenuDialog themeMenu;

	ThemeMenuImage1Listener(ThemeMenuDialog tmd) {
		themeMenu = tmd;
	}

	@Override
	public void onClick(View arg0) {
		if (themeMenu.callback != null)
		{
			themeMenu.callback.onFirstOptionChosen(themeMenu);
			themeMenu.alertDialog.dismiss();
		}
	}
}
