/*
 * Gold-info listener: closing restarts the worker for a blocked account and destroys the manager
 * in reward mode; confirming does nothing.
 */
package com.rentenex;

class PurchaseResultListener implements GoldInfoListener
{
    private final BillingManager manager;

    PurchaseResultListener(BillingManager r) {manager=r;};

    @Override
    public void onInfoClosed(GoldInfoDialog d)
    {
        if (manager.accountBlocked) manager.startWorker();
        if (manager.rewardEnabled) manager.destroy();
    }

    @Override
    public void onInfoConfirmed(GoldInfoDialog d)
    {
    }
}
