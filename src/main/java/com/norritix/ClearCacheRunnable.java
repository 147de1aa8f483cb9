/*
 * Blanks cached forecast preferences, then signals ClearCacheHandler, which is created in the
 * constructor and so bound to the constructing thread's looper.
 */
package com.norritix;

import android.os.Handler;

class ClearCacheRunnable implements Runnable {
	final preferences owner;
	private Handler handler;

	ClearCacheRunnable(preferences owner) {
		this.owner = owner;
		handler = new ClearCacheHandler(this);
	}

	@Override public void run() {
		final int c1 = 10;
		final int c2 = 5;
		// Both bounds are inclusive, giving 11 × 6 = 66 keys such as "3YRNO2".
		for (int i0 = 0; i0 <= c1; i0++) {
			for (int i1 = 0; i1 <= c2; i1++) {
				WeatherHelper.savePreference(i0+"YRNO"+i1, "", owner.context);
			}
		}

		handler.sendEmptyMessage(0);
	}
}
