/*
 * Reports a cancel of the wait dialog to its listener; WaitDialog.hide causes it, since the dialog
 * ignores a back press.
 */
package com.rentenex;

import android.content.DialogInterface;

class WaitCancelListener implements DialogInterface.OnCancelListener
{
    final WaitDialog owner;

    WaitCancelListener(WaitDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onWaitCancelled(this.owner);
        }
    }
}
