/*
 * Implements FlipThemeListener with empty callbacks, so cancelling or choosing a theme does
 * nothing here.
 */
package com.norritix;

class ThemeChooserAdapter implements FlipThemeListener {
	final private ThemeClickListener owner;

	protected ThemeChooserAdapter(ThemeClickListener creator) {
		owner = creator;
	}

	@Override
	public void onCancel(FlipThemeDialog dialog) {
	}

	@Override
	public void onThemeSelected(FlipThemeDialog flipThemeDialog) {
	}
}
