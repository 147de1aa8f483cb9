/*
 * Builds and owns a cancelable help dialog about bonus features. skuIndex picks one of two
 * layouts, and the title is the app name followed by a "Bonus features" line. The back key cancels
 * the dialog, and BonusHelpCancelListener then reports onHelpClosed. button1 goes through
 * BonusHelpOkClickListener, which reports onHelpOk and then dismisses without a cancel report. A
 * checkbox stays in step with the "bonusfeaturesshowhint" preference through
 * BonusFeaturesCheckListener.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class BonusFeaturesHelpDialog
{
	Context context;
	Dialog dialog;
	BonusHelpListener listener;
	FrameLayout contentView;

	public BonusFeaturesHelpDialog(Context context, BonusHelpListener listener, int skuIndex)
	{
		this.listener = listener;
		this.context = context;
		// Resolves "app_name" by name in this app's own package, so that string resource must
		// exist or the lookup fails here.
		CharSequence appName = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", this.context.getPackageName()));
		if (skuIndex==0) this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundahelp1, null);
		else if (skuIndex==1) this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundahelp2, null);
		TextView nadpisTV = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
		if (nadpisTV!=null) nadpisTV.setText(appName+"\nBonus features");
		this.dialog = new Dialog(this.context, R.style.anakundamenus);
		this.dialog.setOnCancelListener(new BonusHelpCancelListener(this));
		this.dialog.getWindow().setContentView(this.contentView);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		CheckBox checkBox = (CheckBox)this.contentView.findViewById(R.id.bonusfeaturescheckbox);
		if (checkBox!=null)
		{
			checkBox.setOnCheckedChangeListener(new BonusFeaturesCheckListener(this));
			// The listener is attached before setChecked, so restoring the state can fire it and
			// rewrite the preference; a stored value other than "1" may then become an empty
			// string.
			String googleWalletShowHint = BillingManager.getPref("bonusfeaturesshowhint", this.context);
			if (!googleWalletShowHint.equals("1")) checkBox.setChecked(false); 
			else checkBox.setChecked(true); 
		}
		Button button1 = (Button)this.contentView.findViewById(R.id.button1);
		if (button1!=null) button1.setOnClickListener(new BonusHelpOkClickListener(this));
	}

	public void show()
	{
		if (this.dialog!=null) this.dialog.show();
	}

	public void dismiss()
	{
		if (this.dialog!=null) this.dialog.dismiss();
	}
}
