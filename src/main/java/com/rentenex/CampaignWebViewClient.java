/*
 * Shows a progress bar in place of the campaign WebView while a page loads, and hands back to the
 * WebView after a short delay.
 */
package com.rentenex;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norritix.R;

public class CampaignWebViewClient extends WebViewClient
{
	final CampaignDialog campaign;

	public CampaignWebViewClient(CampaignDialog campaign) { this.campaign = campaign; }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (this.campaign.contentView!=null)
		{
			((WebView)this.campaign.contentView.findViewById(R.id.campaignview)).setVisibility(android.view.View.GONE);
			((ProgressBar)this.campaign.contentView.findViewById(R.id.progressbar)).setVisibility(1);
		}
	}
	
	@Override
	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		// Each finished load starts a new thread that runs the dialog's single shared refreshTask.
		// The swap back happens later on the handler's thread, not here.
		new Thread(this.campaign.refreshTask).start();
	}
}
