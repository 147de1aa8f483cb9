/*
 * Drives the app list dialog from messages: on stage 1 it builds the dialog and looks up the four
 * columns, and on stage 2 it places ready rows.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

@SuppressLint("HandlerLeak")
class LoaderHandler extends Handler {
		
		final AppListLoader loader;
		
		LoaderHandler(AppListLoader loader) {
			this.loader=loader;
		}
	
		@Override
	    public void handleMessage(Message msg) {

			if (loader.dialog.stage==1) {
				loader.dialog.buildDialog();
			    loader.dialog.column1 = (LinearLayout)loader.dialog.dialogLayout.findViewById(R.id.column1);
			    loader.dialog.column2 = (LinearLayout)loader.dialog.dialogLayout.findViewById(R.id.column2);
			    loader.dialog.column3 = (LinearLayout)loader.dialog.dialogLayout.findViewById(R.id.column3);
			    loader.dialog.column4 = (LinearLayout)loader.dialog.dialogLayout.findViewById(R.id.column4);
				loader.dialog.stage=2;
			} else if (loader.dialog.stage==2) {
				loader.dialog.addItemsToColumns();
			}

			// Starts the loader task again while rows remain to be placed, the context is set and
			// the dialog is not finished.
			if (loader.dialog.itemIndex < loader.dialog.appCount
					&& loader.dialog.context!=null
					&& ! loader.dialog.finished) {

				/* Show next line */
				new Thread(loader.dialog.loaderTask).start();
			} 

	    }
		
	}
