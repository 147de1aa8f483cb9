/*
 * Callbacks from UnlockDialog2 for its three option buttons, its icon area and cancellation, each
 * receiving the dialog.
 */
package com.rentenex;

public interface UnlockDialogListener
{
    public void onOption1Selected(UnlockDialog2 source);
    public void onOption2Selected(UnlockDialog2 source);
    public void onOptionASelected(UnlockDialog2 source);
    public void onIconClicked(UnlockDialog2 source);
    public void onUnlockCancelled(UnlockDialog2 source);
};
