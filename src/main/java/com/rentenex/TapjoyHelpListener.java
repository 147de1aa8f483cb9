/*
 * Callbacks from a TapjoyHelpDialog for OK and cancel, each passed the dialog.
 */
package com.rentenex;

public interface TapjoyHelpListener {
	public void onOk(TapjoyHelpDialog dialog);
	public void onCancel(TapjoyHelpDialog dialog);
}
