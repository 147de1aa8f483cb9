package com.norritix;

/**
 * Callbacks from RenameDialog: saved runs after saveName, and cancelled runs after the dialog is
 * cancelled.
 */
public interface RenameDialogListener
{
    public void onRenameSaved(RenameDialog dialog);
    public void onRenameCancelled(RenameDialog dialog);
}
