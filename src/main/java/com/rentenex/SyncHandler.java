/*
 * Runs on the Handler's thread once SyncTask finishes: it stops the worker and shows a success
 * notice or products error 4 depending on the sync result.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler
{
    final SyncTask t;

    SyncHandler(SyncTask r) {t=r;};

    @Override
    public void handleMessage(Message msg)
    {
        t.manager.stopWorker();
        Runnable r = new SyncReloadRunnable(this);
        // Pending notifications are processed on a new thread whatever the sync outcome.
        new Thread(r).start();

        if (t.synced)
        {
            SyncNoticeListener n = new SyncNoticeListener(this);
            t.manager.dialog = new NoticeDialog(t.manager.c, n, "Account synchronization", "Account synchronized", "Your account was successfully\nsynchronized with our servers.\nAll features and unlocks should be\nup to date. Thank you.", "synchronized", true, false, "", BillingManager.LEVEL_ERROR);
            t.manager.dialog.show();
        }
        else t.manager.showProductsError(4);
    }
}
