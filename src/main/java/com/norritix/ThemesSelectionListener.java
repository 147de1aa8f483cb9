/*
 * Holds the themes screen and declares DialogListener, with no methods of its own.
 */
package com.norritix;

class ThemesSelectionListener implements DialogListener
{
	final themes themesActivity;

	ThemesSelectionListener(themes t) {
		themesActivity = t;
	}
}
