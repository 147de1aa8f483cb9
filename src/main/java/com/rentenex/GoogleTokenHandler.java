/*
 * Receives GoogleTokenTask's completion message on the handler's thread and starts the second sync
 * thread only if a token was obtained.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;

class GoogleTokenHandler extends Handler {
	final GoogleTokenTask owner;
	
	GoogleTokenHandler(GoogleTokenTask gtt) {
		super();
		owner= gtt;
	}
	
	public void handleMessage(Message msg) {
	  if (owner.success) owner.activity.startSyncThread2();
	}
}
