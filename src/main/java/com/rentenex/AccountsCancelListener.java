/*
 * Forwards a cancel of the accounts dialog's window, such as a back press, to the dialog's
 * listener when one is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class AccountsCancelListener
        implements DialogInterface.OnCancelListener
{
    final AccountsDialog owner;

    AccountsCancelListener(AccountsDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onAccountsCancelled(this.owner);
        }
    }
}
