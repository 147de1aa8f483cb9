/*
 * Click listener for a row's recover button. It dismisses the accounts dialog and reads the
 * account id from the button's tag. For a positive id it shows a progress notice and runs
 * RecoverTask on the BillingManager's workerThread.
 */
package com.rentenex;

import android.view.View;

import com.norritix.WeatherHelper;

class RecoverButtonListener implements View.OnClickListener {
	final RecoveryListHandler owner;
	final AccountsDialog dialog;
	
	RecoverButtonListener(RecoveryListHandler o, AccountsDialog d) {
		super();
		owner= o;
		dialog= d;
	}
	
	public void onClick(View v) {
	  if (dialog!= null) dialog.dismiss();	
	  // RecoveryListHandler sets the tag to the row's customer number, which toString turns back
	  // into digits.
	  int accId= WeatherHelper.parseIntOrDefault(v.getTag().toString(), 0);
	  if (accId> 0) {
		// owner.owner.owner walks RecoveryListHandler, RecoveryTask and RecoveryFlowListener to
		// reach the BillingManager.
		BillingManager.showInfoDialog(owner.owner.owner.activity, "Account recovery", BillingManager.LEVEL_VERBOSE);
	    RecoverTask recover= new RecoverTask(this, accId);
	    owner.owner.owner.activity.workerThread= new Thread(recover);
	    owner.owner.owner.activity.workerThread.start();  
	  }
	}
}
