/*
 * Confirming the dialog shows the progress dialog, then runs a StationDeleteTask on a new thread.
 */
package com.norritix;

import android.content.DialogInterface;

class RefreshDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Locations locations;

    RefreshDialogClickListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The task is built on this thread, so its handler delivers the finishing message back to
        // this thread's Looper.
        StationDeleteTask stationdeletetask = new StationDeleteTask(this);
        locations.progressDialog.show();
        (new Thread(stationdeletetask)).start();
    }
}
