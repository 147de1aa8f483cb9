/*
 * Product-dialog listener: cancelling restarts the worker for a blocked account and destroys the
 * manager in reward mode; help shows a hint.
 */
package com.rentenex;

class ProductStatusListener implements ProductListener
{
    private final BillingManager manager;

    ProductStatusListener(BillingManager r) {manager=r;}

    @Override
    public void onDialogCancelled(ProductDialog d)
    {
        if (manager.accountBlocked) manager.startWorker();
        if (manager.rewardEnabled) manager.destroy();
    }

    @Override
    public void onGoldClicked(ProductDialog d)
    {
    }

    @Override
    public void onHelpClicked(ProductDialog d)
    {
        manager.showHint();
    };
}
