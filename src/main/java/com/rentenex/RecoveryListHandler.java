/*
 * Builds the list of recoverable accounts after RecoveryTask posts. It stops the worker and shows
 * an AccountsDialog. It then splits accountName into up to 50 records, each wrapped in [account]
 * and [.account] and holding numbered fields [0] to [5]. Each record gets one inflated row unless
 * its field 0 equals campaignList. Each row's button carries field 0 as its tag for
 * RecoverButtonListener.
 */
package com.rentenex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;
import com.norritix.WeatherHelper;

import java.util.Date;

class RecoveryListHandler extends Handler {
	final RecoveryTask owner;
	
	RecoveryListHandler(RecoveryTask r) {
		super();
		owner= r;
	}
	
	public void handleMessage(Message msg) {
	  owner.owner.activity.stopWorker();
	  RecoveryListListener listener= new RecoveryListListener(this);
      AccountsDialog dialog= new AccountsDialog(owner.owner.activity.context, listener);
      dialog.show();
      // Only 50 slots exist, so the loop below stops after 50 records.
      String[] accountList= new String[50];
      int itemCount= 0;
	  // The loop consumes accountName: each pass drops everything up to and including the first
	  // "[.account]", whose 10 characters explain the +10. Example:
	  // "[account]A[.account][account]B[.account]" becomes "[account]B[.account]" after the first
	  // pass and "" after the second. Records beyond 50 stay in the field.
	  while (owner.owner.activity.accountName.contains("[.account]") && itemCount< 50) {
        accountList[itemCount]= WeatherHelper.extractBetween("[account]", "[.account]", owner.owner.activity.accountName);
	    int nextAcc= owner.owner.activity.accountName.indexOf("[.account]");
	    if (nextAcc!= -1) owner.owner.activity.accountName= owner.owner.activity.accountName.substring(nextAcc + 10);
	    ++itemCount;
	  }
      LayoutInflater inflater= (LayoutInflater) owner.owner.activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout list= dialog.getProductsList();
      if (list!= null) {
        // Old rows are removed and the notice layout is added first, so account rows follow it.
        list.removeAllViews();
        list.addView(inflater.inflate(R.layout.anakundarecoverynotice, null));
        for (int i= 0; i< itemCount; ++i) {
          int customer= WeatherHelper.parseIntOrDefault(WeatherHelper.extractBetween("[0]", "[.0]", accountList[i]), 0);
          // A record whose customer number as text equals campaignList gets no row, but it still
          // uses its index i.
          if (!owner.owner.activity.campaignList.equals("" + customer)) {
            View listItem= inflater.inflate(R.layout.anakundarecoveryitem, null);
            listItem.setId(0);
            TextView title= (TextView) listItem.findViewById(R.id.phonemodel);
            // Each text field is lowercased, then its first letter is upper-cased if it has more
            // than one character, and an empty field becomes "Unknown". Example: "SAMSUNG" becomes
            // "Samsung", while "x" stays "x".
            String pmodel= WeatherHelper.extractBetween("[2]", "[.2]", accountList[i]).toLowerCase();
            if (pmodel.length()== 0) pmodel= "Unknown";
            else if (pmodel.length()> 1) pmodel= pmodel.substring(0, 1).toUpperCase() + pmodel.substring(1);
            String pmanuf= WeatherHelper.extractBetween("[3]", "[.3]", accountList[i]).toLowerCase();
            if (pmanuf.length()== 0) pmanuf= "Unknown";
            else if (pmanuf.length()> 1) pmanuf= pmanuf.substring(0, 1).toUpperCase() + pmanuf.substring(1);
            if (title!= null) title.setText(pmodel + " (" + pmanuf + ")");
            TextView oscode= (TextView) listItem.findViewById(R.id.osversion);
            String sosc= WeatherHelper.extractBetween("[4]", "[.4]", accountList[i]).toLowerCase();
            if (sosc.length()== 0) sosc= "Unknown";
            else if (sosc.length()> 1) sosc= sosc.substring(0, 1).toUpperCase() + sosc.substring(1);
            if (oscode!= null) oscode.setText(Html.fromHtml("Android OS version: <b>" + sosc + "</b>"));
            TextView active= (TextView) listItem.findViewById(R.id.lastactive);
            String sdate= WeatherHelper.extractBetween("[5]", "[.5]", accountList[i]).toLowerCase();
            if (sdate.length()== 0) sdate= "Unknown";
            else if (sdate.length()> 1) sdate= sdate.substring(0, 1).toUpperCase() + sdate.substring(1);
            // parseTimestamp's value is multiplied by 1000, so the field is taken as epoch
            // seconds. The Date is built even for "Unknown", but only used when the field was not
            // empty.
            Date fromDate= new Date(1000L* BillingManager.parseTimestamp(sdate));
		    // Formatted with the device's locale date and time formats.
		    if (!sdate.equals("Unknown")) sdate= DateFormat.getDateFormat(owner.owner.activity.context).format(fromDate) + " " +
		    		DateFormat.getTimeFormat(owner.owner.activity.context).format(fromDate);
            if (active!= null) active.setText(Html.fromHtml("Last active date: <b>" + sdate + "</b>"));
            TextView cid= (TextView) listItem.findViewById(R.id.customerid);
            String instId= BillingManager.getInstallationId(owner.owner.activity, customer);
            if (cid!= null) cid.setText(Html.fromHtml("Installation ID: <b>" + instId + "</b>"));
            TextView credits= (TextView) listItem.findViewById(R.id.creditvalue);
            String scredits= WeatherHelper.extractBetween("[1]", "[.1]", accountList[i]);
            // An empty credits field shows as "0". Unlike the other fields it is neither
            // case-changed nor replaced by "Unknown".
            if (scredits.equals("")) scredits= "0";
            if (credits!= null) credits.setText("" + scredits);
            Button button= (Button) listItem.findViewById(R.id.button);
		    if (button!= null) {
		      // The int customer number is boxed into the tag. Each button gets its own listener
		      // holding this dialog, so a click can dismiss it.
		      button.setTag(customer);
		      button.setOnClickListener(new RecoverButtonListener(this, dialog));
		    }
		    // Keyed to the record index i, not to the number of rows added.
		    if (i== 0) listItem.findViewById(R.id.ciara).setVisibility(View.INVISIBLE);
		    list.addView(listItem);
          }
        }
      }	
	}
}
