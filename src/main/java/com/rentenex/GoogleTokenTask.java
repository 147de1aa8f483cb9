/*
 * Fetches a Google OAuth2 access token for the registered account on a worker thread. Network,
 * auth and null-pointer failures are logged and leave success false. A user-recoverable failure
 * instead launches the returned recovery intent for result with ACTIVITY_CODE_C. An obtained token
 * is saved under the "Access Token" preference and sets success. On every path an empty message
 * then goes to GoogleTokenHandler, which continues the sync only on success.
 */
package com.rentenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

class GoogleTokenTask implements Runnable {
	final BillingManager activity;
	private Handler handler;
	boolean success;

	GoogleTokenTask(BillingManager a) {
		super();
		activity = a;
		success= false;
		// Handler() binds to the creating thread's Looper, so construct this task on a looper
		// thread; run itself must stay off the main thread.
		handler= new GoogleTokenHandler(this);
	}

	public void run() {
	  String token= null;
	  try {
		// getToken blocks on network I/O and may not be called on the main thread.
		token= GoogleAuthUtil.getToken(activity.context, activity.registeredAccount, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email");
	  }
	  catch (IOException transientEx) {
	    BillingManager.logMessage(activity, Log.DEBUG, "Google -> IOException: " + transientEx.toString());
		// network or server error
		success= false;
	  }
	  catch(UserRecoverableAuthException e) {
		if (activity.context!= null) {
		  // Recover
		  Activity actLink= (Activity) activity.context;
		  if (actLink!= null) {
			Intent recoveryIntent= e.getIntent();
			// success keeps its initial false on this path, so the handler does not start the
			// sync.
			if (recoveryIntent!= null) actLink.startActivityForResult(recoveryIntent, BillingManager.ACTIVITY_CODE_C);
		  }
		}
		BillingManager.logMessage(activity, Log.DEBUG, "Google -> AuthException: " + e.toString());
	  }
	  catch (GoogleAuthException authEx) {
		BillingManager.logMessage(activity, Log.DEBUG, "Google -> GoogleAuthException: " + authEx.toString());
		// Some other type of unrecoverable exception
		success= false;
	  }
	  catch(NullPointerException npe) {
		BillingManager.logMessage(activity, Log.DEBUG, "Google -> GoogleAuthException - NullPointer exception ! => " + npe.toString());
		// Some other type of unrecoverable exception
		success= false;
	  }

	  // store the token only when one was obtained
	  if (token!= null) {
		success= true;
		BillingManager.setPref("Access Token", token, activity.context);
		BillingManager.logMessage(activity, Log.DEBUG, "Google -> Token obtained");
	  }
	  
	  // Posted on every path, so the handler runs exactly once per run.
	  handler.sendEmptyMessage(0);
	}
}
