/*
 * Builds a campaign popup from preferences keyed "kamp"+id+"|n". Field 4 is shown as a bold
 * heading and field 5 as the HTML body of a WebView. Fields 6, 8 and 10 label up to three buttons,
 * and fields 7, 9 and 11 hold their actions. bindButton turns each action into a click helper that
 * reads the button tag and calls back into the dialog. cancel() reports onCampaignClosed through
 * CampaignCancelListener, while dismiss() reports nothing. While the page loads,
 * CampaignWebViewClient hides the WebView behind a progress bar until refreshTask swaps them back
 * on the handler's thread.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class CampaignDialog extends WebViewClient
{
	Context context;
	Dialog dialog;
	CampaignListener2 listener;
	FrameLayout contentView;
	/**
	 * Selects the "kamp" preference group to read; a disableCampaign button also carries this id
	 * as its tag.
	 */
	int campaignId;
	/**
	 * Built during construction, so the Handler inside it is bound to the constructing thread's
	 * Looper. Every page load reuses this one instance.
	 */
	Runnable refreshTask = new CampaignRefresher(this);

	public CampaignDialog(Context context, CampaignListener2 listener, int campaignId)
	{
		this.listener = listener;
		this.context = context;
		this.campaignId = campaignId;
		String cTitle = BillingManager.getPref("kamp"+this.campaignId+"|4", this.context);
		String cText = BillingManager.getPref("kamp"+this.campaignId+"|5", this.context);
		String cButton1 = BillingManager.getPref("kamp"+this.campaignId+"|6", this.context);
		String cButton2 = BillingManager.getPref("kamp"+this.campaignId+"|8", this.context);
		String cButton3 = BillingManager.getPref("kamp"+this.campaignId+"|10", this.context);
		String cButton1Action = BillingManager.getPref("kamp"+this.campaignId+"|7", this.context);
		String cButton2Action = BillingManager.getPref("kamp"+this.campaignId+"|9", this.context);
		String cButton3Action = BillingManager.getPref("kamp"+this.campaignId+"|11", this.context);

		// The layout follows the count of non-empty labels: 1 picks anakundacampaign1, 2 picks
		// anakundacampaign2, and 0 or 3 fall to anakundacampaign3. For example, the labels "Buy",
		// "", "Later" count 2.
		int cButtons = 0;
		if (!cButton1.equals("")) cButtons++;
		if (!cButton2.equals("")) cButtons++;
		if (!cButton3.equals("")) cButtons++;
		if (cButtons==1) this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundacampaign1, null);
		else if (cButtons==2) this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundacampaign2, null);
		else this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundacampaign3, null);

		CharSequence appName = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", this.context.getPackageName()));
		TextView nadpisTV = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
		if (nadpisTV!=null) nadpisTV.setText(appName);


		// The text before the first pipe stays the action and the text after the last pipe becomes
		// the tag, so "openURL|a|b" gives action "openURL" and tag "b".
		String cButton1Class = "";
		if (cButton1Action.indexOf("|")!=-1)
		{
			cButton1Class = cButton1Action.substring(cButton1Action.lastIndexOf("|")+1);
			cButton1Action = cButton1Action.substring(0, cButton1Action.indexOf("|"));
		}
		String cButton2Class = "";
		if (cButton2Action.indexOf("|")!=-1)
		{
			cButton2Class = cButton2Action.substring(cButton2Action.lastIndexOf("|")+1);
			cButton2Action = cButton2Action.substring(0, cButton2Action.indexOf("|"));
		}
		String cButton3Class = "";
		if (cButton3Action.indexOf("|")!=-1)
		{
			cButton3Class = cButton3Action.substring(cButton3Action.lastIndexOf("|")+1);
			cButton3Action = cButton3Action.substring(0, cButton3Action.indexOf("|"));
		}

		WebView webView = (WebView)this.contentView.findViewById(R.id.campaignview);
		if (webView!=null)
		{
			webView.setWebViewClient(new CampaignWebViewClient(this));
			// Title and text are inserted as raw HTML, so any markup stored in them is rendered.
			webView.loadDataWithBaseURL(null,
				"<html><body><div style='text-align:center;font-size:16px'><b>"+cTitle+"</b></div><div width='100%'>"+cText+"</div></body></html>",
				"text/html", "utf-8", null);
		}
		this.dialog = new Dialog(this.context, R.style.anakundamenus);
		this.dialog.setOnCancelListener(new CampaignCancelListener(this));
		this.dialog.getWindow().setContentView(this.contentView);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		// nastavim buttony:
		Button button1 = (Button)this.contentView.findViewById(R.id.button1);
		// A button shows only when it has both a label and a non-empty action part; otherwise it
		// is GONE and takes no space.
		if (button1!=null)
		{ if (!cButton1.equals("") && !cButton1Action.equals("")) { bindButton(button1, cButton1Action, cButton1Class); button1.setText(""+cButton1); } else button1.setVisibility(android.view.View.GONE); }
		Button button2 = (Button)this.contentView.findViewById(R.id.button2);
		if (button2!=null)
		{ if (!cButton2.equals("") && !cButton2Action.equals("")) { bindButton(button2, cButton2Action, cButton2Class); button2.setVisibility(1); button2.setText(""+cButton2); } else button2.setVisibility(android.view.View.GONE);  }
		Button button3 = (Button)this.contentView.findViewById(R.id.button3);
		if (button3!=null)
		{ if (!cButton3.equals("") && !cButton3Action.equals("")) { bindButton(button3, cButton3Action, cButton3Class); button3.setText(""+cButton3); button3.setVisibility(1); } else button3.setVisibility(android.view.View.GONE); }
	}

	/**
	 * Action words match exactly and case-sensitively, and an unknown word leaves the button
	 * visible but with no listener. Most helpers read the parsed tag string. disableCampaign
	 * instead tags the Integer campaign id, which its helper turns back into a preference key with
	 * toString.
	 */
	private void bindButton(Button button, String action, String tag)
	{
		if (action.equals("cancel")) button.setOnClickListener(new CampaignCancelClickListener(this));
		else if (action.equals("dismiss")) button.setOnClickListener(new CampaignDismissClickListener(this));
		else if (action.equals("openClass")) { button.setTag(tag); button.setOnClickListener(new CampaignOpenClassClickListener(this)); }
		else if (action.equals("openURL")) { button.setTag(tag); button.setOnClickListener(new CampaignOpenUrlClickListener(this)); }
		else if (action.equals("sendMAIL")) { button.setTag(tag); button.setOnClickListener(new CampaignSendMailClickListener(this)); }
		else if (action.equals("doUNLOCK")) { button.setTag(tag); button.setOnClickListener(new CampaignUnlockClickListener(this)); }
		else if (action.equals("disableCampaign")) { button.setTag(this.campaignId); button.setOnClickListener(new CampaignDisableClickListener(this)); }
		else if (action.equals("anacundaNav")) { button.setTag(tag); button.setOnClickListener(new CampaignNavClickListener(this)); }
	}

	/**
	 * Starts an activity in this app's own package by class name through an explicit Intent. An
	 * ActivityNotFoundException is swallowed, and a null context skips the call.
	 */
	void launchComponent(String componentName)
	{
		if (this.context!=null)
		{
			try
			{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(this.context.getPackageName(), componentName));
				this.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {}
		}
	}

	public void show()
	{
		if (this.dialog!=null) this.dialog.show();
	}

	/**
	 * Dialog.cancel runs the cancel listener before closing, which dismiss does not do.
	 */
	public void cancel()
	{
		if (this.dialog!=null) this.dialog.cancel();
	}

	public void dismiss()
	{
		if (this.dialog!=null) this.dialog.dismiss();
	}

	/**
	 * Blocks the caller for up to millis ms by waiting on this object's monitor; an interrupt just
	 * ends the wait early. In this code it is called only from CampaignRefresher's worker thread.
	 */
	void delay(int millis)
	{
		try { synchronized (this) { this.wait(millis); } } catch (InterruptedException e) {}
	}
}
