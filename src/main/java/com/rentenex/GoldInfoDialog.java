/*
 * Wraps a cancelable info dialog that uses the anakundacampaigns layout with a title given by the
 * caller. The back key cancels it, and GoldInfoCancelListener reports onInfoClosed. Tapping
 * goldiconlayout goes through GoldInfoClickListener to onInfoConfirmed and a plain dismiss.
 * getContentView lets callers reach the inflated layout to fill in further views.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class GoldInfoDialog
{
	Context context;
	Dialog dialog;
	GoldInfoListener listener;
	FrameLayout contentView;

	public GoldInfoDialog(Context context, GoldInfoListener listener, String title)
	{
		this.listener = listener;
		this.context = context;
		this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundacampaigns, null);
		TextView nadpisTV = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
		if (nadpisTV!=null) nadpisTV.setText(title);
		this.dialog = new Dialog(this.context, R.style.anakundamenus);
		this.dialog.setOnCancelListener(new GoldInfoCancelListener(this));
		this.dialog.getWindow().setContentView(this.contentView);
		// Touches outside the dialog do not cancel it; the back key still does.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		LinearLayout iconLayout = (LinearLayout)this.contentView.findViewById(R.id.goldiconlayout);
		if (iconLayout!=null) iconLayout.setOnClickListener(new GoldInfoClickListener(this));
	}
	
	public void show()
	{
		if (this.dialog!=null) this.dialog.show();
	}
	
	public void dismiss()
	{
		if (this.dialog!=null) this.dialog.dismiss();
	}
	
	public FrameLayout getContentView() { return this.contentView; }
}
