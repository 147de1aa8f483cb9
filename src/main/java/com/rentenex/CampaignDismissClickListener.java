/*
 * Click helper for a campaign button bound to "dismiss": it closes the dialog without a cancel, so
 * no onCampaignClosed is reported.
 */
package com.rentenex;

import android.view.View;

class CampaignDismissClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignDismissClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		this.campaign.dismiss();
	}
}
