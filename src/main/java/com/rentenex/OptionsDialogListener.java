/*
 * Callbacks from an OptionsDialog: one for each of its three buttons plus one for cancellation,
 * each passed the dialog.
 */
package com.rentenex;

public interface OptionsDialogListener {
	public void onCancel(OptionsDialog dialog);
	public void onButton1(OptionsDialog dialog);
	public void onButton2(OptionsDialog dialog);
	public void onButton3(OptionsDialog dialog);
}
