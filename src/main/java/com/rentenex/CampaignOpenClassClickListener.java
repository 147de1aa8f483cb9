/*
 * Click helper for a button bound to "openClass": it launches the activity named by the button's
 * tag within the app package, then cancels the dialog, which reports onCampaignClosed.
 */
package com.rentenex;

import android.view.View;

class CampaignOpenClassClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;

	CampaignOpenClassClickListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onClick(View buttonView)
	{
		this.campaign.launchComponent(buttonView.getTag().toString());
		this.campaign.cancel();
	}
}
