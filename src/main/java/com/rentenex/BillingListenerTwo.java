/*
 * Receives wait-dialog cancellation and ignores it; the BillingManager it holds is not read in
 * this class.
 */
package com.rentenex;

class BillingListenerTwo implements WaitDialogListener
{
	final BillingManager settings;
	
	BillingListenerTwo(BillingManager settings) { this.settings = settings; }

	@Override
	public void onWaitCancelled(WaitDialog dialog) {}
}
