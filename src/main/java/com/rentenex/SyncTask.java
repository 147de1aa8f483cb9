/*
 * Runs up to three license checks, records the sync time and invalidates the manager on success,
 * then signals a SyncHandler bound to the constructing thread's looper.
 */
package com.rentenex;

import android.os.Handler;

class SyncTask implements Runnable
{
    final BillingManager manager;
    private Handler h;

    SyncTask(BillingManager r)
    {
        manager=r;
        synced = false;
        h = new SyncHandler(this);
    }

    boolean synced;

    @Override
    public void run()
    {
        // j takes 0 to 2; once synced, later passes skip the check and the wait.
        for (int j=0; j<=2; j++)
        {
            if (!synced)
            {
                synced = manager.checkLicense(false, 2);
                if (!synced) manager.waitMillis(1000);
            }
        }
        if (synced)
        {
            manager.savePref("lastmanualsynchrorefresh", System.currentTimeMillis()+"", "");
            manager.invalidate();
        }
        h.sendEmptyMessage(0);
    }
}
