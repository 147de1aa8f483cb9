/*
 * Loads a drawable from a URL on a worker thread with StrictMode restrictions lifted for the load,
 * then signals DrawableLoadHandler so the result is shown on the handler's thread.
 */
package com.norritix;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

class DrawableLoadRunnable implements Runnable {
	private Handler handler;
	final webcams activity;
	final String url;
	Drawable image;

	DrawableLoadRunnable(webcams activity,String url) {
		this.activity = activity;
		this.url = url;
		image = null;
		// The handler binds to the looper of the constructing thread, so handleMessage runs there,
		// not on the worker thread.
		handler = new DrawableLoadHandler(this);
	}

	public void run()
	{
		if (activity.active) {
			try
			{
				StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
				try
				{
					image = activity.loadDrawable(url);
				}
				finally
				{
					// Restores the caller's policy even when loading throws.
					StrictMode.setThreadPolicy(threadPolicy);
				}
			}
			catch( Exception e)
			{
				Log.e("Maps", "Error: " + e.toString());
			}
		}
		// Sent even when inactive or after a failure; the handler checks image for null.
		handler.sendEmptyMessage(0);
	}
}
