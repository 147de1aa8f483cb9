/*
 * Worker-thread task: waits about 500 ms through CampaignDialog.delay, then sends an empty message
 * to CampaignRefreshHandler, so the view swap runs on that handler's thread.
 */
package com.rentenex;

import android.os.Handler;

class CampaignRefresher implements Runnable
{
	final CampaignDialog campaign;
	private Handler handler;
	
	CampaignRefresher(CampaignDialog campaign)
	{
		this.campaign = campaign;
		this.handler = new CampaignRefreshHandler(this);
	}

	@Override
	public void run()
	{
		this.campaign.delay(500);
		this.handler.sendEmptyMessage(0);
	}
}
