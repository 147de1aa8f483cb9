/*
 * Passes a cancel of the notice dialog, such as a back press, on to its listener when one is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class NoticeCancelListener implements DialogInterface.OnCancelListener
{
    final NoticeDialog owner;

    NoticeCancelListener(NoticeDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onCancel(this.owner);
        }
    }
}
