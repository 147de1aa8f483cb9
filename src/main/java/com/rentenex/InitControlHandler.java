package com.rentenex;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the first-run / after-update configuration manager once its counters are saved.
 */
class InitControlHandler extends Handler {
	final CallCountTask owner;
	InitControlHandler(CallCountTask t) {
		super();
		owner= t;
	}
	public void handleMessage(Message msg) {
	  owner.activity.destroy();
	}
}
