/*
 * Callbacks for the charts dialog's buttons and cancel, each passing the dialog itself.
 */
package com.norritix;

public interface ChartsDialogListener
{
	void onSettings(ChartsDialog dialog);
	
	void onDismiss(ChartsDialog dialog);
}
