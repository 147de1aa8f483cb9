/*
 * Click helper for a button bound to "doUNLOCK": it stores the button's tag as
 * "campaignbuttonproductid" before onCampaignBuy runs. It then cancels the dialog, which adds
 * onCampaignClosed.
 */
package com.rentenex;

import android.view.View;

class CampaignUnlockClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignUnlockClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		BillingManager.setPref("campaignbuttonproductid", ""+buttonView.getTag().toString(), this.campaign.context);
		if (this.campaign.listener!=null)
			this.campaign.listener.onCampaignBuy(this.campaign);
		this.campaign.cancel();
	}
}
