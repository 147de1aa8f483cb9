/*
 * Callbacks from UnlockDialog: the first button, the second button, a cancel, or a tap on the gold
 * icon.
 */
package com.rentenex;

public interface UnlockListener
{
	void onUnlockPrimary(UnlockDialog dialog);
	void onUnlockSecondary(UnlockDialog dialog);
	void onUnlockClosed(UnlockDialog dialog);
	void onUnlockGold(UnlockDialog dialog);
}
