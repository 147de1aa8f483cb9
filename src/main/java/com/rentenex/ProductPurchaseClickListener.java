/*
 * Unlocks the product whose id is in the clicked view's tag, after closing the bonus menu and its
 * dialog; an id of -1 does nothing.
 */
package com.rentenex;

import android.view.View;

class ProductPurchaseClickListener implements View.OnClickListener
{
    private final BillingManager manager;

    ProductPurchaseClickListener(BillingManager r) {manager=r;}

    @Override
    public void onClick(View v)
    {
        int id = manager.parseIntSafe(v.getTag().toString());
        if (id != -1)
        {
            manager.closeBonusMenu();
            manager.bonusDialog.dismiss();
            manager.unlockItem(id, 0);
        }
    }
}
