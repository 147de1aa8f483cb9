/*
 * Callbacks from a PromptDialog for its confirm and cancel paths, each passed the dialog.
 */
package com.rentenex;

public interface PromptDialogListener {
	public void onConfirm(PromptDialog dialog);
	public void onCancel(PromptDialog dialog);
}
