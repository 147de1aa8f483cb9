/*
 * Notice listener for the multi-unlock notice: only the report button acts, contacting support
 * through the manager reached via the click listener.
 */
package com.rentenex;

class MultiUnlockDialogListener implements NoticeListener
{
    private final MultiUnlockClickListener a;

    MultiUnlockDialogListener(MultiUnlockClickListener r) {a=r;};

    @Override
    public void onConfirm(NoticeDialog d)
    {
    }

    @Override
    public void onCancel(NoticeDialog d)
    {
    }

    @Override
    public void onReportClick(NoticeDialog d)
    {
        a.manager.contactSupport(13, "");
    }

    @Override
    public void onLinkClick(NoticeDialog d)
    {
    }
}
