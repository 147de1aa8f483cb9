/*
 * Runnable that computes a handshake status into s, then signals a LoadStatusHandler bound to the
 * constructing thread's looper.
 */
package com.rentenex;

import android.os.Handler;

class LoadStatusTask implements Runnable
{
    final BillingManager manager;
    private Handler h;

    int s; // status

    LoadStatusTask(BillingManager r)
    {
        manager=r;
        s = 0;
        h = new LoadStatusHandler(this);
    };

    @Override
    public void run()
    {
        if (!manager.activitiesPending)
        {
            s = manager.performInitialHandshake(manager.attemptsB);
            // A second try with attemptsA runs only for results below 2 other than -2.
            if (s < 2 && s != -2) s = manager.performInitialHandshake(manager.attemptsA);
        }
        else s = 2;
        h.sendEmptyMessage(0);
    }
}
