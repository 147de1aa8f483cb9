/*
 * Handles the account recovery options dialog. Button 1 cancels pending work and clears state.
 * Button 2 shows a progress notice and runs RecoveryTask to fetch the account list. Button 3 opens
 * an email-request prompt handled by RecoveryConfirmListener. Dismissing the dialog does nothing.
 */
package com.rentenex;

import com.norritix.R;

class RecoveryFlowListener implements OptionsDialogListener {
	final BillingManager activity;
	
	RecoveryFlowListener(BillingManager a) {
		super();
		activity= a;
	}
	
	public void onCancel(OptionsDialog dialog) {
		// do nothing
	}

    public void onButton1(OptionsDialog dialog) {
	  activity.cancelPending();
      activity.clearState();
    }

    public void onButton2(OptionsDialog dialog) {
	  BillingManager.showInfoDialog(activity, "Account recovery", BillingManager.LEVEL_VERBOSE);
	  RecoveryTask recover= new RecoveryTask(this);
	  activity.workerThread= new Thread(recover);
	  activity.workerThread.start();  
	}

	public void onButton3(OptionsDialog dialog) {
	  RecoveryConfirmListener recl= new RecoveryConfirmListener(this);
	  // With a null context the prompt is never built, so button 3 does nothing.
	  if (activity.context!= null) {
        PromptDialog dlg= new PromptDialog(activity.context, recl, R.drawable.anakundamenu8, "Account recovery",
          "Send an account recovery\nrequest via email.\nAfter your account will be\n" +
          "recovered and ready to use\nwe will contact you on\nyour email.", true);
        dlg.showDialog();
	  }
	}
}
