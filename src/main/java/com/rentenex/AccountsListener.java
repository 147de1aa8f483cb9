/*
 * Callback the accounts dialog uses to report that the user cancelled it.
 */
package com.rentenex;

public abstract interface AccountsListener
{
    public abstract void onAccountsCancelled(AccountsDialog dialog);
}
