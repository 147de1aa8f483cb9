/*
 * Reports a cancel of the product dialog to its listener; ProductDialog.cancel and a back press
 * both come here.
 */
package com.rentenex;

import android.content.DialogInterface;

class ProductCancelListener implements DialogInterface.OnCancelListener
{
    final ProductDialog owner;

    ProductCancelListener(ProductDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onDialogCancelled(this.owner);
        }
    }
}
