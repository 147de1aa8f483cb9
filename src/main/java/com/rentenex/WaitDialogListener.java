/*
 * Callback the wait dialog uses when it is cancelled, which hide triggers.
 */
package com.rentenex;

public abstract interface WaitDialogListener
{
    public abstract void onWaitCancelled(WaitDialog dialog);
}
