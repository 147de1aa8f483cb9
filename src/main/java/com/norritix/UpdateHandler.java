/*
 * Handler holding its update thread; its handleMessage has an empty body.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
		
	final WeatherUpdateThread thread;
	
	UpdateHandler(WeatherUpdateThread thread) {
		this.thread=thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
}
