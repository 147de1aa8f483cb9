/*
 * Reports a cancel of the theme menu, such as a back press, to the callback and dismisses the
 * dialog; without a callback nothing happens.
 */
package com.norritix;

import android.content.DialogInterface;

class ThemeMenuCancelListener implements DialogInterface.OnCancelListener
{
	final ThemeMenuDialog themeMenu;

	ThemeMenuCancelListener(ThemeMenuDialog tmd) {
		themeMenu = tmd;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		if (themeMenu.callback != null)
		{
			themeMenu.callback.onMenuCancelled(themeMenu);
			themeMenu.alertDialog.dismiss();
		}
	}
}
