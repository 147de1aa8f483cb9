/*
 * Receives the message CampaignRefresher sends after its delay. On the Looper the handler was
 * created on, it hides the progress bar and resets the campaign WebView's visibility, ending the
 * loading state set by CampaignWebViewClient.
 */
package com.rentenex;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norritix.R;

class CampaignRefreshHandler extends Handler
{
	final CampaignRefresher refresher;

	CampaignRefreshHandler(CampaignRefresher refresher) { this.refresher = refresher; }

	@Override
	public void handleMessage(Message message)
	{
		if (this.refresher.campaign.contentView!=null)
		{
			((WebView)this.refresher.campaign.contentView.findViewById(R.id.campaignview)).setVisibility(1);
			((ProgressBar)this.refresher.campaign.contentView.findViewById(R.id.progressbar)).setVisibility(android.view.View.GONE);
		}
	}
}
