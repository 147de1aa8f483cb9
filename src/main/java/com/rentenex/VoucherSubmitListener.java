/*
 * Handles the voucher submit button: with a listener set, it hides the keyboard and passes the
 * input upper-cased, so "ab12" arrives as "AB12".
 */
package com.rentenex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norritix.R;

class VoucherSubmitListener implements View.OnClickListener
{
    private final VoucherDialog ref;

    VoucherSubmitListener(VoucherDialog r) {ref=r;};

    @Override
    public void onClick(View view)
    {
        if (ref.l != null)
        {
            EditText edit = (EditText) ref.wv.findViewById(R.id.vouchername);
            InputMethodManager imm = (InputMethodManager)ref.c.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            ref.l.onVoucherEntered(ref, edit.getText().toString().toUpperCase());
        }
        // The dialog closes even with no listener, and dismiss fires no cancel callback.
        if (ref.d != null) ref.d.dismiss();
    }
}
