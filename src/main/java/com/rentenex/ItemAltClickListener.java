/*
 * Reads a campaign id from the clicked view's tag and has the manager show a notification for it,
 * passing the reward flag.
 */
package com.rentenex;

import android.view.View;

class ItemAltClickListener implements View.OnClickListener
{
    private final BillingManager manager;

    ItemAltClickListener(BillingManager r) {manager=r;};

    @Override
    public void onClick(View view)
    {
        int kampanId = manager.parseIntSafe(view.getTag().toString());
        manager.showNotification(kampanId, manager.rewardEnabled);
    }
}
