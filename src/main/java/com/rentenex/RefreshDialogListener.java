/*
 * Callbacks from a RefreshDialog for retry and cancel, each passed the dialog.
 */
package com.rentenex;

public interface RefreshDialogListener {
	public void onRetry(RefreshDialog recoverydialog);
	public void onCancel(RefreshDialog recoverydialog);
}
