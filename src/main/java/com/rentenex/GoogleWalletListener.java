/*
 * Callbacks from GoogleWalletHelpDialog: either the OK button was pressed or the dialog was
 * cancelled.
 */
package com.rentenex;

public interface GoogleWalletListener
{
	void onWalletOk(GoogleWalletHelpDialog dialog);
	void onWalletClosed(GoogleWalletHelpDialog dialog);
}
