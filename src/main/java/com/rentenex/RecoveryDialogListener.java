/*
 * Callbacks from a RecoveryDialog for confirm and cancel, each passed the dialog.
 */
package com.rentenex;

public interface RecoveryDialogListener {
	public void onConfirm(RecoveryDialog recoverydialog);
	public void onCancel(RecoveryDialog recoverydialog);
}
