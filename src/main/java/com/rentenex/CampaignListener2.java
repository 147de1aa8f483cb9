/*
 * Callbacks a CampaignDialog reports: closed, a navigation action with its tag, or a buy request.
 */
package com.rentenex;

public interface CampaignListener2
{
	void onCampaignClosed(CampaignDialog dialog);
	void onCampaignAction(CampaignDialog dialog, String action);
	void onCampaignBuy(CampaignDialog dialog);
}
