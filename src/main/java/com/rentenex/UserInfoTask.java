/*
 * Fetches the Google user-info JSON for the saved access token on a worker thread. It first stores
 * the request URL and a fresh parameter list on the BillingManager. It then calls fetchUserInfo up
 * to twice while purchaseToken is null, pausing one second after an attempt that threw or left no
 * reply. Finally it posts to UserInfoHandler.
 */
package com.rentenex;

import android.os.Handler;

import java.util.ArrayList;

class UserInfoTask implements Runnable {
	final BillingManager activity;
	private Handler handler;
	boolean success;

	UserInfoTask(BillingManager a) {
		super();
		activity = a;
		success= false;
		handler= new UserInfoHandler(this);
	}

	public void run() {
	  String token= BillingManager.getPref("Access Token", activity.context);
	  activity.nameValuePairs= new ArrayList<>();
	  activity.requestBodyA= "https://www.googleapis.com/oauth2/v1/userinfo?alt=json&access_token=" + token;
	  activity.indexB= -1;
	  int count2= 1;
	  // If purchaseToken is already set on entry, no fetch runs and success stays false, so the
	  // handler shows error code 2.
	  while (activity.purchaseToken== null && count2<= 2) {
		try {
		  // Try auth request twice only
		  activity.fetchUserInfo();
		  // success reflects only the most recent attempt.
		  success= true;
		}
		catch (Exception e) {
		  success= false;
		  e.printStackTrace();
		}
		if (activity.purchaseToken== null || !success) BillingManager.pause(activity, 1000);
		++count2;
	  }	
	  handler.sendEmptyMessage(0);
	}
}
