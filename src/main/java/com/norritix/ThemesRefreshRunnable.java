/*
 * Runnable that calls the themes screen's scheduleRefresh() each time it runs.
 */
package com.norritix;

class ThemesRefreshRunnable implements Runnable
{
	final themes themesActivity;

	ThemesRefreshRunnable(themes t) {
		themesActivity = t;
	}

	@Override
	public void run() {
		themesActivity.scheduleRefresh();
	}
}
