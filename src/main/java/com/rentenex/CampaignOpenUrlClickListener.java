/*
 * Opens the address in the clicked button's tag with an app that can view it, then cancels the
 * campaign.
 */
package com.rentenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CampaignOpenUrlClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;
	CampaignOpenUrlClickListener(CampaignDialog campaign) { this.campaign = campaign; }
	@Override
	public void onClick(View buttonView)
	{
		try
		{
			this.campaign.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonView.getTag().toString())));
		} catch (ActivityNotFoundException e) {}
		// Reached even when no app handles the link; that exception is swallowed.
		this.campaign.cancel();
	}
}
