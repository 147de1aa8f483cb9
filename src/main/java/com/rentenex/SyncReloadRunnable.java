/*
 * Background job that processes the manager's pending notifications, reached through the handler's
 * sync task.
 */
package com.rentenex;

class SyncReloadRunnable implements Runnable
{
    private final SyncHandler h;

    SyncReloadRunnable(SyncHandler r) {h=r;};

    @Override
    public void run()
    {
        h.t.manager.processPendingNotifications();
    }
}
