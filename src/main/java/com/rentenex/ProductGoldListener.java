/*
 * Handles a tap on the product dialog's gold area: tells the listener, when set, then dismisses
 * the dialog.
 */
package com.rentenex;

import android.view.View;

class ProductGoldListener implements View.OnClickListener
{
    final ProductDialog owner;

    ProductGoldListener(ProductDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onGoldClicked(this.owner);
        }

        this.owner.dismiss();
    }
}
