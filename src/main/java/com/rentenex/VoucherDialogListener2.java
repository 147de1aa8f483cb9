/*
 * Receives the submitted voucher code, already upper-cased, or a cancellation.
 */
package com.rentenex;

public interface VoucherDialogListener2
{
    public void onVoucherEntered(VoucherDialog source, String voucher);
    public void onVoucherCancelled(VoucherDialog source);
};
