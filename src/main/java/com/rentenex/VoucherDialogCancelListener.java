/*
 * Tells the voucher listener, if set, that the dialog was cancelled by back press or the cancel
 * button.
 */
package com.rentenex;

import android.content.DialogInterface;

class VoucherDialogCancelListener implements DialogInterface.OnCancelListener
{
    private final VoucherDialog ref;

    VoucherDialogCancelListener(VoucherDialog r) {ref=r;};

    @Override
    public void onCancel(DialogInterface d)
    {
        if (ref.l != null) ref.l.onVoucherCancelled(ref);
    }
}
