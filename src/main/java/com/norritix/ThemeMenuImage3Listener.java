/*
 * Image counterpart of the third button: a tap reports the third option to the callback and
 * dismisses, if a callback exists.
 */
package com.norritix;

import android.view.View;

class ThemeMenuImage3Listener implements View.OnClickListener
{
	final ThemeMenuDialog themeMenu;

	ThemeMenuImage3Listener(ThemeMenuDialog tmd) {
		themeMenu = tmd;
	}

	@Override
	public void onClick(View arg0) {
		if (themeMenu.callback != null)
		{
			themeMenu.callback.onThirdOptionChosen(themeMenu);
			themeMenu.alertDialog.dismiss();
		}
	}
}
