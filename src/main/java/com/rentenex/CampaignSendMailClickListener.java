/*
 * Starts a mail draft to the address held in the clicked button's tag, then cancels the campaign.
 */
package com.rentenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CampaignSendMailClickListener implements View.OnClickListener
{
	final CampaignDialog campaign;
	CampaignSendMailClickListener(CampaignDialog campaign) { this.campaign = campaign; }
	@Override
	public void onClick(View buttonView)
	{
		try
		{
			// The tag text is appended to "mailto:" unchanged; with no mail app the exception is
			// ignored and cancel still runs.
			this.campaign.context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + buttonView.getTag().toString())));
		} catch (ActivityNotFoundException e) {}
		this.campaign.cancel();
	}
}
