/*
 * Callbacks from the product dialog: cancelled, help row tapped, or gold area tapped.
 */
package com.rentenex;

public abstract interface ProductListener
{
    public abstract void onDialogCancelled(ProductDialog dialog);
    public abstract void onHelpClicked(ProductDialog dialog);
    public abstract void onGoldClicked(ProductDialog dialog);
}
