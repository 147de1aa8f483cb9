/*
 * Handles a tap on the product dialog's help row by telling the listener; the dialog stays open.
 */
package com.rentenex;

import android.view.View;

class ProductHelpListener implements View.OnClickListener
{
    final ProductDialog owner;

    ProductHelpListener(ProductDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onHelpClicked(this.owner);
        }
    }
}
