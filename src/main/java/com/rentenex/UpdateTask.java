/*
 * Runs one update attempt through BillingManager, shows the products when it succeeds, and always
 * posts message 0 to its handler when done.
 */
package com.rentenex;

import android.os.Handler;

class UpdateTask implements Runnable {
    private Handler handler;
    boolean result;
    final BillingManager main;

    UpdateTask(BillingManager bm) {
        this.main = bm;
        this.result = false;
        this.handler = new SyncMessageHandler(this);
    }

    public void run() {
        this.result = main.tryUpdate(10, BillingManager.lastCheckResult);
        if (this.result) {
            main.showProducts();
        }
        this.handler.sendEmptyMessage(0);
    }
}
