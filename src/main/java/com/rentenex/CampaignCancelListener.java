/*
 * Turns any cancel of a CampaignDialog, whether from the back key or from cancel(), into
 * onCampaignClosed; it is skipped when no listener is set.
 */
package com.rentenex;

import android.content.DialogInterface;

class CampaignCancelListener implements DialogInterface.OnCancelListener
{
	final CampaignDialog campaign;

	CampaignCancelListener(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (this.campaign.listener != null)
			this.campaign.listener.onCampaignClosed(this.campaign);
	}
}
