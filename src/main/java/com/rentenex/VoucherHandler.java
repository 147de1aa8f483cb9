/*
 * Shows a VoucherRequest's outcome on the handler's thread. It stops the worker, then shows
 * products error 4 if the request failed. Otherwise it reads paymentResponse: index 0 is the
 * account email the reply belongs to, 1 the result code, 2 a reward amount and 3 an interval in
 * hours. It shows one NoticeDialog per code, wired to a VoucherDialogListener. Codes 4, 5 and 6
 * also clear activitiesLoaded, and every outcome except codes 5 and 8 bumps a named statistic.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VoucherHandler extends Handler {
	final VoucherRequest owner;
	
	VoucherHandler(VoucherRequest o) {
		super();
		owner= o;
	}
	
	public void handleMessage(Message msg) {
	  owner.manager.stopWorker();	
	  if (owner.success) {
		VoucherDialogListener click= new VoucherDialogListener(this);
		// paymentResponse needs at least five entries, because the next line logs indexes 0 to 4.
		int err= BillingManager.parseIntSafe(owner.manager.paymentResponse[1]);
		BillingManager.logMessage(owner.manager, Log.DEBUG, "Voucher => Result: " + owner.manager.paymentResponse[0] + " | " + owner.manager.paymentResponse[1] + " | " + owner.manager.paymentResponse[2] + " | " + owner.manager.paymentResponse[3] + " | " + owner.manager.paymentResponse[4]);
		// A reply for a different account email counts as rejected whatever its code, and so does
		// a code with no notice of its own (0, 3, above 8 or unreadable).
		if (!owner.manager.accountEmail.equals(owner.manager.paymentResponse[0]) || err<= 0 || err== 3 || err> 8) {
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click, 
		  	"Voucher", "Voucher rejected !", "Invalid voucher code !", "", true, false, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.incrementStatistic("A15");
		}
		else if (err== 1) {
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Voucher expired !", "Voucher expired or\nno available voucher left !", "", false, true, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.incrementStatistic("A14");
		}
		else if (err== 2) {
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Voucher error !", "There was some problems\nactivating the voucher.\nPlease try it again.", "", true, false, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.incrementStatistic("A13");
		}
		else if (err== 4) {
		  // A reward of zero or less leaves the extra text empty. A reward of 25 shows as "+25".
		  int premia= BillingManager.parseIntSafe(owner.manager.paymentResponse[2]);
		  String coins= "";
		  if (premia> 0) coins= "+" + premia;
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Congratulation !", "Your voucher has been accepted.\nYou've got J&P gold reward.", 
		  	coins, false, true, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.activitiesLoaded= false;
		  owner.manager.incrementStatistic("B07");
		}
		else if (err== 5) {
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Congratulation !", "Your voucher has been accepted.\nBonus features are unlocked.", 
		  	"voucher_ok", false, true, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.activitiesLoaded= false;
		}
		else if (err== 6) {
		  owner.manager.incrementStatistic("B08");
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Congratulation !", "Your voucher has been accepted.\nAll bonus features are unlocked.", 
		  	"voucher_ok", false, true, "My activities", BillingManager.LEVEL_VERBOSE);
		  owner.manager.activitiesLoaded= false;
		}
		else if (err== 7) {
		  owner.manager.incrementStatistic("A16");
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Voucher already used !", "Voucher has been used already !", 
		  	"", false, true, "My activities", BillingManager.LEVEL_VERBOSE);
		}
		else if (err== 8) {
		  // paymentResponse[3] is inserted as text without parsing, so a value of 24 reads "every
		  // 24 hour(s)".
		  owner.manager.dialog= new NoticeDialog(owner.manager.context, click,
		  	"Voucher", "Voucher rejected !", "Voucher is available\nfor activation every " +  
		  	owner.manager.paymentResponse[3] + " hour(s) !\nPlease wait to activate\nthis voucher again.", "", false, 
		  	true, "My activities", BillingManager.LEVEL_VERBOSE);
		}
		// Every branch assigns dialog: the first test catches each code outside 1, 2 and 4 to 8,
		// so show() always gets the dialog just built.
		owner.manager.dialog.show();
	  }
	  else BillingManager.showProductsError(owner.manager, 4);	
	}
}
