/*
 * Forwards a cancel of the unlock dialog, such as a back press, to its listener when one is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class UnlockDialogCancelListener implements DialogInterface.OnCancelListener
{
    private final UnlockDialog2 ref;

    UnlockDialogCancelListener(UnlockDialog2 r) {ref=r;};

    @Override
    public void onCancel(DialogInterface d)
    {
        if (ref.l != null) ref.l.onUnlockCancelled(ref);
    }
}
