/*
 * Interprets RegisterTask's reply on the handler's thread. It always stops the worker first. If
 * the request failed it shows products error 4. Otherwise it looks in accountName for a [1] field
 * of 1, 0 or 3 and shows the matching result. Any other value shows nothing but is still logged.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RegisterHandler extends Handler {
	final RegisterTask owner;
	
	RegisterHandler(RegisterTask r) {
		super();
		owner= r;
	}
	
	public void handleMessage(Message msg) {
	  owner.activity.stopWorker();	
	  if (owner.success) {
		// parse for success
		if (owner.activity.accountName.contains("[1]1[.1]")) {
		  // 	true= registration success !
		  owner.activity.customerGroup= "fake google id";
		  // Started again before the confirmation dialog, because stopWorker ran at the top of
		  // this method.
		  owner.activity.startWorker();
		  owner.activity.showConfirmDialog();
		}
		else if (owner.activity.accountName.contains("[1]0[.1]")) {
		  // 	true= registration server side error !
		  owner.activity.showRegistrationDialog("There was an error\nprocessing your request\nfor registration.\nPlease try again later\nor contact support.");
		}
		else if (owner.activity.accountName.contains("[1]3[.1]")) {
		  // 	true= account already registered on this device !
		  owner.activity.showRegistrationDialog("Your account is already\nregistered on this device.\nNo need to register it again.");
		}
		// The raw reply is logged in every success case, including replies matching none of the
		// three codes.
		BillingManager.logMessage(owner.activity, Log.DEBUG, "Google -> Create account result: " + owner.activity.accountName);
	  }
	  else BillingManager.showProductsError(owner.activity, 4);
	}
}
