/*
 * Sync-dialog listener: starting launches the manager's sync thread, while cancelling just
 * restarts the worker.
 */
package com.rentenex;

class SyncResultListener implements SyncDialogListener
{
    private final BillingManager manager;

    SyncResultListener(BillingManager r) {manager=r;};

    @Override
    public void onStart(SyncDialog dialog)
    {
        manager.startSyncThread();
    }

    @Override
    public void onCancel(SyncDialog dialog)
    {
        manager.startWorker();
    }
}
