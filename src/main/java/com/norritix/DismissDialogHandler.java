/*
 * Closes the progress dialog after a station deletion and then refreshes the location list, on the
 * thread whose Looper the handler was built on.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler
{

    final StationDeleteTask task;
    
    DismissDialogHandler(StationDeleteTask stationdeletetask)
    {
        task = stationdeletetask;
    }

    @Override
    public void handleMessage(Message message)
    {
        boolean doRefresh = false;
        // The refresh runs only when the dialog existed and dismiss returned normally; an
        // IllegalArgumentException from dismiss skips it.
        try{
        	if (task.listener.locations.progressDialog != null) {
        		task.listener.locations.progressDialog.dismiss();
        		doRefresh = true;
        	}
        	}catch(IllegalArgumentException ia){}
        if (doRefresh) {
			task.listener.locations.refreshLocations();
		}
    }
}
