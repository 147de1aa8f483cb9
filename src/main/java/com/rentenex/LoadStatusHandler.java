/*
 * Receives, on the Handler's thread, the status a LoadStatusTask computed and picks an error
 * screen, the blocked-account screen or the success path; stopWorker is called after every branch.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoadStatusHandler extends Handler
{
    private final LoadStatusTask t;

    LoadStatusHandler(LoadStatusTask r) {t=r;};

    @Override
    public void handleMessage(Message msg)
    {
        if (DebugConfig.OFFSET == 1) Log.e("AN", "Zobraz hlavne menu : response : customerid = "+t.manager.campaignList);
        if (DebugConfig.OFFSET == 1) Log.e("AN", "Zobraz hlavne menu : response : vystup = "+t.s);

        if (t.s == -2)
        {
            t.manager.showLoadError();
        }
        else if (t.s == 4)
        {
            t.manager.showBlockedAccount(); // 4 - blocked account
        }
        else if (t.s >= 2)
        {
            // Statuses of 2 or more other than 4 land here, because 4 is tested first; campaigns
            // are fetched only while the hint preference is not exactly "1".
            t.manager.activitiesPending = true;
            t.manager.startWorker();
            if (!BillingManager.getPref("bonusfeaturesshowhint",t.manager.c).equals("1")) t.manager.fetchCampaigns();
        }
        else
        {
            t.manager.showProductsError(4);
        }
        t.manager.stopWorker();
    }
}
