/*
 * Receives the campaign code from FetchRunnable as msg.what. A positive code starts that campaign,
 * as long as the owner still has a context.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class FetchResultHandler extends Handler {
	final FetchRunnable fetcher;

	FetchResultHandler(final FetchRunnable fetcher) { this.fetcher = fetcher; }

	@Override public void handleMessage(Message msg) {
		if (msg.what > 0 && fetcher.owner.context != null) fetcher.owner.billingManager.startCampaign(msg.what, true);
	}
}
