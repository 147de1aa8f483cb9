/*
 * Callbacks from GoldInfoDialog: either it was cancelled or the gold icon was tapped.
 */
package com.rentenex;

public interface GoldInfoListener
{
	void onInfoClosed(GoldInfoDialog dialog);
	void onInfoConfirmed(GoldInfoDialog dialog);
}
