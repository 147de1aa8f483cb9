/*
 * Callbacks from a SyncDialog for start and cancel, each passed the dialog.
 */
package com.rentenex;

public interface SyncDialogListener {
	public void onStart(SyncDialog syncdialog);
	public void onCancel(SyncDialog syncdialog);
}
