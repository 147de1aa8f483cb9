/*
 * Callbacks from the bonus-features help dialog: either it was cancelled or its OK button was
 * pressed.
 */
package com.rentenex;

public interface BonusHelpListener
{
	void onHelpClosed(BonusFeaturesHelpDialog dialog);
	void onHelpOk(BonusFeaturesHelpDialog dialog);
}
