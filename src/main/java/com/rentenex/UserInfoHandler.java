/*
 * Turns the Google user-info reply that UserInfoTask left in purchaseToken into a recovery email.
 * A null reply, a failed fetch or unparsable JSON each show a registration error dialog with its
 * own text and stop there. From parsed JSON it requires id and reads nine optional fields. It
 * joins all ten with "||" in a fixed order and passes the result to sendRecoveryEmail.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler extends Handler {
	final UserInfoTask owner;
	
	UserInfoHandler(UserInfoTask u) {
		super();
		owner= u;
	}
	
	public void handleMessage(Message msg) {
	  JSONObject JData2= null;
	  BillingManager.logMessage(owner.activity, Log.DEBUG, "JSON response1: " + owner.success);	
	  // There are three branches. A present reply after a successful fetch is parsed. No reply at
	  // all gives error code 1. A reply that is present while success is false gives error code 2.
	  if (owner.activity.purchaseToken!= null && owner.success) {
		try {
		  JData2= new JSONObject(owner.activity.purchaseToken);
		} 
		catch (JSONException e) {
		  owner.activity.showRegistrationDialog("Error processing\ndetails from Google.");
		  JData2= null;
	    }
	  }
	  else if (owner.activity.purchaseToken== null) {
	    owner.activity.showRegistrationDialog("Error reading account\ndetails from Google.\n(error code 1)");
	    JData2= null;
	  }
	  else {
		owner.activity.showRegistrationDialog("Error reading account\ndetails from Google.\n(error code 2)");
		JData2= null;
	  }
	  if (JData2!= null) {
		String account_id= "";
		String account_email= "";
		String account_verified= "";
		String account_name= "";
		String account_firstname= "";
		String account_lastname= "";
		String account_url= "";
		String account_picurl= "";
		String account_gender= "";
		String account_locale= "";
		// A missing optional field stays empty and does not affect the others. Only an empty id aborts.
		try {
		  // If id is absent, getString throws before any optional field is read. account_id then
		  // stays empty and the else branch below shows the error.
		  account_id= JData2.getString("id");
		  account_email= JData2.optString("email", "");
		  account_verified= JData2.optString("verified_email", "");
		  account_name= JData2.optString("name", "");
		  account_firstname= JData2.optString("given_name", "");
		  account_lastname= JData2.optString("family_name", "");
		  account_url= JData2.optString("link", "");
		  account_picurl= JData2.optString("picture", "");
		  account_gender= JData2.optString("gender", "");
		  account_locale= JData2.optString("locale", "");	
		} 
		catch (JSONException e) {
		  // nothing happens here
		}
		if (!account_id.equals("")) {
		  // Fields keep their positions even when empty. Example: id "42" and email "e" alone give
		  // "42||e" followed by eight more "||", one before each empty field.
		  String regResult= account_id + "||" + account_email + "||" + account_verified + "||" + account_name + "||" + account_firstname + "||" +
		    account_lastname + "||" + account_url + "||" + account_picurl + "||" + account_gender + "||" + account_locale;
		  owner.activity.sendRecoveryEmail(regResult);
		}
		else owner.activity.showRegistrationDialog("Error getting account\ndetails from Google.");
	  }
	}
}
