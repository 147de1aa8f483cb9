/*
 * Receives which of the three options a ThemeMenuDialog user picked, or that the menu was
 * cancelled.
 */
package com.norritix;

public interface ThemeMenuCallback {
	public void onFirstOptionChosen(ThemeMenuDialog dialog);
	public void onThirdOptionChosen(ThemeMenuDialog dialog);
	public void onSecondOptionChosen(ThemeMenuDialog dialog);
	public void onMenuCancelled(ThemeMenuDialog dialog);
}
