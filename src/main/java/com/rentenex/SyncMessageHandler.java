/*
 * On any message, stops the worker of the UpdateTask's main, then refreshes the products view if
 * the task's result is true or shows products error 4 otherwise.
 */
package com.rentenex;

class SyncMessageHandler extends android.os.Handler {

	final UpdateTask owner;

	SyncMessageHandler(UpdateTask updateTask) { super(); this.owner = updateTask; }

	@Override
	public void handleMessage(android.os.Message message) {
		owner.main.stopWorker();
		if (owner.result) owner.main.refreshProductsView(); else owner.main.showProductsError(4);
	}
}
