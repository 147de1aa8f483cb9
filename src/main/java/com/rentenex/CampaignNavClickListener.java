/*
 * Click helper for a button bound to "anacundaNav": it passes the button's tag string to
 * onCampaignAction and then cancels, so onCampaignClosed follows as well.
 */
package com.rentenex;

import android.view.View;

class CampaignNavClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignNavClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		if (this.campaign.listener != null)
			this.campaign.listener.onCampaignAction(this.campaign, buttonView.getTag().toString());
		this.campaign.cancel();
	}
}
