/*
 * Wraps a cancelable help dialog. Its button1 reports onWalletOk and dismisses, while the back key
 * cancels it and reports onWalletClosed. Its checkbox starts from the "googlewalletshowhint"
 * preference, checked only when the value equals "1", and GoogleWalletCheckListener writes every
 * change back.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.norritix.R;

@SuppressLint("InflateParams")
public class GoogleWalletHelpDialog
{
	Context context;
	Dialog dialog;
	GoogleWalletListener listener;
	FrameLayout contentView;

	public GoogleWalletHelpDialog(Context context, GoogleWalletListener listener)
	{
		this.listener = listener;
		this.context = context;
		this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundagooglewallethelp, null);
		this.dialog = new Dialog(this.context, R.style.anakundamenus);
		this.dialog.setOnCancelListener(new GoogleWalletCancelListener(this));
		this.dialog.getWindow().setContentView(this.contentView);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		Button button1 = (Button)this.contentView.findViewById(R.id.button1);
		if (button1!=null) button1.setOnClickListener(new GoogleWalletOkClickListener(this));
		CheckBox checkBox = (CheckBox)this.contentView.findViewById(R.id.googlewalletcheckbox);
		if (checkBox!=null)
		{
			// The listener is attached before setChecked, so restoring the state can fire it; a
			// stored value other than "1" may then be rewritten as an empty string.
			checkBox.setOnCheckedChangeListener(new GoogleWalletCheckListener(this));
			String googleWalletShowHint = BillingManager.getPref("googlewalletshowhint", this.context);
			if (!googleWalletShowHint.equals("1")) checkBox.setChecked(false); 
			else checkBox.setChecked(true); 
		}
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
