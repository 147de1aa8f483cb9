/*
 * Callbacks for the notice dialog: accept, cancel, a link tap and a report tap, each passing the
 * dialog.
 */
package com.rentenex;

public abstract interface NoticeListener
{
    public abstract void onConfirm(NoticeDialog dialog);
    public abstract void onCancel(NoticeDialog dialog);
    public abstract void onLinkClick(NoticeDialog dialog);
    public abstract void onReportClick(NoticeDialog dialog);
}
