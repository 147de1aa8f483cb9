/*
 * Handles a tap on the notice's report text: tells the listener, when set, then closes the notice.
 */
package com.rentenex;

import android.view.View;

class ReportProblemListener2 implements View.OnClickListener
{
    final NoticeDialog owner;

    ReportProblemListener2(NoticeDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if(this.owner.listener != null)
        {
            this.owner.listener.onReportClick(this.owner);
        }

        this.owner.close();
    }
}
