/*
 * Receives wait-dialog cancellation and ignores it; the BillingManager it holds is not read in
 * this class.
 */
package com.rentenex;

class BillingListenerOne implements WaitDialogListener
{
	final BillingManager settings;
	
	BillingListenerOne(BillingManager settings) { this.settings = settings; }

	@Override
	public void onWaitCancelled(WaitDialog dialog) {}
}
