/*
 * Finishing or cancelling the hint dialog has the same effect: the themes dialog is dismissed,
 * dialogShown is cleared, and the default preferences are applied.
 */
package com.norritix;

class ThemesDownloadListener implements HintDialogListener
{
	final themes themesActivity;

	ThemesDownloadListener(themes t) {
		themesActivity = t;
	}

	@Override
	public void onFinished(HintDialog dialog) {
		// dialogShown is cleared only after dismiss() returns.
		themesActivity.themeDialog.dismiss();
		themesActivity.dialogShown = false;
		themesActivity.applyDefaultPreferences();
	}

	@Override
	public void onCancelled(HintDialog dialog) {
		themesActivity.themeDialog.dismiss();
		themesActivity.dialogShown = false;
		themesActivity.applyDefaultPreferences();
	}
}
