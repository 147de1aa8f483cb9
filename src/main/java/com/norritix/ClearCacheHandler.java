/*
 * Runs after ClearCacheRunnable posts its message: closes the owner's progress dialog if one
 * exists, then refreshes its forecast data state.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class ClearCacheHandler extends Handler {
	final ClearCacheRunnable task;

	ClearCacheHandler(ClearCacheRunnable task) { this.task = task; }

	@Override public void handleMessage(Message msg) {
		if (task.owner.progressDialog != null) task.owner.progressDialog.dismiss();
		task.owner.updateForecastDataState();
	}
}
