/*
 * Click helper for a campaign button bound to "cancel": it cancels the dialog, so
 * CampaignCancelListener reports onCampaignClosed.
 */
package com.rentenex;

import android.view.View;

class CampaignCancelClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignCancelClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		this.campaign.cancel();
	}
}
