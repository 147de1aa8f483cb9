/*
 * Toggles a per-campaign preference between "1" and "0" on click, then clears the shown flag,
 * closes the campaign dialog and rebuilds the campaign list.
 */
package com.rentenex;

import android.view.View;

class CampaignToggleClickListener implements View.OnClickListener
{
    private final BillingManager manager;

    CampaignToggleClickListener(BillingManager r) {manager=r;};

    @Override
    public void onClick(View view)
    {
        int kampanId = manager.parseIntSafe(view.getTag().toString());
        // Key example: tag 5 gives "kamp5|26"; any parsed value other than 1 becomes 1.
        if (manager.parseIntSafe(BillingManager.getPref("kamp"+kampanId+"|26", manager.c)) == 1) manager.savePref("kamp"+kampanId+"|26", "0","");
        else manager.savePref("kamp"+kampanId+"|26", "1","");
        manager.campaignsShown = false;
        manager.campaignDialog.dismiss();
        manager.refreshCampaigns();
    }
}
