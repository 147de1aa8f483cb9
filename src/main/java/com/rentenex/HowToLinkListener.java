/*
 * Handles a tap on the notice dialog's link text: tells the listener, if any, then closes the
 * notice.
 */
package com.rentenex;

import android.view.View;

class HowToLinkListener implements View.OnClickListener
{
    final NoticeDialog owner;

    HowToLinkListener(NoticeDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if (this.owner.listener != null) {
            owner.listener.onLinkClick(this.owner);
        }
        this.owner.close();
    }
}
