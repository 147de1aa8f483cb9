/*
 * Handles the voucher dialog's cancel button: hides the soft keyboard for the voucher field, then
 * cancels the dialog, which also reaches onVoucherCancelled through the dialog's cancel listener.
 */
package com.rentenex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norritix.R;

class VoucherCancelListener implements View.OnClickListener
{
    private final VoucherDialog ref;

    VoucherCancelListener(VoucherDialog r) {ref=r;};

    @Override
    public void onClick(View view)
    {
        EditText edit = (EditText) ref.wv.findViewById(R.id.vouchername);
        InputMethodManager imm = (InputMethodManager)ref.c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        ref.cancel();
    }
}
