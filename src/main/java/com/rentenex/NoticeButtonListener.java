/*
 * Handles the notice's accept button: reports the confirm to the listener, if set, then dismisses
 * the dialog without firing cancel.
 */
package com.rentenex;

import android.view.View;

class NoticeButtonListener implements View.OnClickListener
{
    final NoticeDialog owner;

    NoticeButtonListener(NoticeDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if (this.owner.listener != null) {
            owner.listener.onConfirm(this.owner);
        }
        this.owner.dismiss();
    }
}
