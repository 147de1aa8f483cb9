/*
 * Starts the campaign whose id is in the clicked view's tag, passing the manager's reward flag.
 */
package com.rentenex;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    private final BillingManager manager;

    ItemClickListener(BillingManager r) {manager=r;};

    @Override
    public void onClick(View view)
    {
        // The campaign dialog may not exist yet, so it is null-checked before being closed.
        if (manager.campaignDialog != null) manager.campaignDialog.dismiss();
        int kampanId = manager.parseIntSafe(view.getTag().toString());
        manager.startCampaign(kampanId, manager.rewardEnabled);
    }
}
