/*
 * Runs a license check with retries and keeps three counters in preferences: runs of this task,
 * total check attempts and successful runs. It reads the counters and clamps negative values to
 * zero. It then calls checkLicense up to three times, pausing one second after each failure.
 * Finally it saves the counters with the app's version code, reports a summary string and posts an
 * empty message to InitControlHandler.
 */
package com.rentenex;

import android.content.pm.PackageManager;
import android.os.Handler;

import com.norritix.WeatherService;

class CallCountTask implements Runnable {
	final BillingManager activity;
	private Handler handler;

	CallCountTask(BillingManager a) {
		super();
		activity = a;
		// Handler() binds to the Looper of the thread that creates it, so this task must be
		// constructed on a looper thread; run can then execute on a worker thread.
		handler= new InitControlHandler(this);
	}

	public void run() {
	  String sCount= BillingManager.getPref(activity, "lccountcalls", "");
	  int callCount= BillingManager.parseIntSafe(sCount);
	  // With the inclusive bound, a retry count of 2 gives up to three attempts, and cta grows
	  // once per attempt: a run that succeeds on the second try adds 2 to cta and 1 to cts.
	  int retryCount= 2;
	  String sct= BillingManager.getPref(activity, "lccountall", "");
	  int cta= BillingManager.parseIntSafe(sct);
	  String sts= BillingManager.getPref(activity, "lccountsucc", "");
	  int cts= BillingManager.parseIntSafe(sts);
	  if (callCount< 0) callCount= 0;
	  ++callCount;
	  if (cta< 0) cta= 0;
	  if (cts< 0) cts= 0;
	  boolean success= false;
	  for (int i= 0; i<= retryCount && !success; ++i) {
		success= activity.checkLicense(false, 0);
		if (!success) BillingManager.pause(activity, 1000);
		++cta;
	  }
	  if (success) ++cts;
	  int appVersion= 0;
	  try {
		// If the package lookup throws, appVersion stays 0 and 0 is what gets saved.
		appVersion= activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode;
	  }
	  catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	  }
	  BillingManager.savePref(activity, "appversioncode", "" + appVersion, "");
	  BillingManager.savePref(activity, "lccountcalls", "" + callCount, "");
	  BillingManager.savePref(activity, "lccountall", "" + cta, "");
	  BillingManager.savePref(activity, "lccountsucc", "" + cts, "");
	  // Example: 5 successes, 9 attempts and 6 runs give "5/9/6 at " followed by the current epoch
	  // milliseconds.
	  String sExt= cts + "/" + cta + "/" + callCount + " at " + System.currentTimeMillis();
	  BillingManager.reportExtensionValue(activity.context, 34, WeatherService.extensionAppId, sExt, false);
	  handler.sendEmptyMessage(0);
	}
}
