/*
 * When the hint dialog is confirmed, clears the themes screen's dialogShown flag and opens its
 * themes dialog.
 */
package com.norritix;

class ThemesCompleteListener implements SmallHintListener
{
	final themes themesActivity;

	ThemesCompleteListener(themes t) {
		themesActivity = t;
	}

	@Override
	public void onConfirmed(WelcomeDialog dialog) {
		themesActivity.dialogShown = false;
		themesActivity.showThemesDialog();
	}
}
