package com.rentenex;

import android.view.View;

class CampaignDisableClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignDisableClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		// Stores "1" in field 26 of the campaign whose id is the tag. The listener sees
		// onCampaignClosed once, here; dismiss does not report it again.
		BillingManager.setPref("kamp"+buttonView.getTag().toString()+"|26", "1", this.campaign.context);
		if (this.campaign.listener != null)
			this.campaign.listener.onCampaignClosed(this.campaign);
		this.campaign.dismiss();
	}
}
