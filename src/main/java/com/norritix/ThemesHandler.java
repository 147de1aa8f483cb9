/*
 * Any message, whatever its contents, clears canRefresh and rebuilds the themes pager on the
 * thread that created this handler.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class ThemesHandler extends Handler
{
	final themes themesActivity;

	ThemesHandler(themes t) {
		themesActivity = t;
	}

	@Override
	public void handleMessage(Message msg) {
		themesActivity.canRefresh = false;
		themesActivity.setupPager();
	}
}
