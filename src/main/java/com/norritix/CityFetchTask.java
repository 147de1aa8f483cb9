/*
 * Background job that calls BillingManager.findCampaign with the activity's application context,
 * the idle state, index and query, then posts the returned number as an empty message's what to a
 * WeatherHandler made in the constructor.
 */
package com.norritix;

import android.os.Handler;

import com.rentenex.BillingManager;

class CityFetchTask implements Runnable {

	final NorriTixActivity activity;
	final int index;
	final String query;

	private Handler handler;
	
	CityFetchTask(NorriTixActivity weatherActivity, int aIndex, String aQuery) {
		activity = weatherActivity;
		index = aIndex;
		query = aQuery;
		handler = new WeatherHandler(this); 
	}
	
	@Override
	public void run() {
		
		int reply = BillingManager.findCampaign(activity.appContext, BillingManager.STATE_IDLE, index, query);
	    handler.sendEmptyMessage(reply);
	}
}
