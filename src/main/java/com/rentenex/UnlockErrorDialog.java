/*
 * Builds an unlock-error popup and relays user actions to an UnlockErrorListener. The popup has
 * the app name and "Unlock error" as its title, an underlined report link and two buttons. Button
 * 1 calls onRetry and then cancels the popup, which also triggers onDismiss. Button 2 and a
 * back-key cancel call onDismiss. The report link calls onReportProblem and then dismisses the
 * popup. The constructor requires a non-null context.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class UnlockErrorDialog
{
	UnlockErrorListener listener;
	Context context;
	Dialog dialog;
	FrameLayout contentView;
	
	public UnlockErrorDialog(Context context, UnlockErrorListener listener)
	{
		this.listener = listener;
		this.context = context;
		
		// Product name
		CharSequence name = context.getResources().getText(context.getResources()
				.getIdentifier("app_name", "string", context.getPackageName()));

		contentView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.anakundanogold, null);
		
		TextView nadpis = (TextView) contentView.findViewById(R.id.nadpisdialog);
		// The title puts the app name and "Unlock error" on two lines. The name comes from the
		// "app_name" string looked up by name, and getText throws if that string does not exist.
		if (nadpis != null) nadpis.setText(name+"\nUnlock error");
		
		final TextView reportLink = (TextView) contentView.findViewById(R.id.reportproblem);
		
		if (reportLink != null)
		{
			// setPaintFlags replaces the view's paint flags with the underline flag alone, rather
			// than adding it to the existing ones.
			reportLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			reportLink.setOnClickListener(new ReportProblemListener(this));
		}
		
		dialog = new Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new UnlockCancelListener2(this));
		dialog.getWindow().setContentView(contentView);
		// Outside touches are ignored, while the back key cancels the popup and so reaches
		// onDismiss.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		
		Button button = (Button) contentView.findViewById(R.id.button1);
		
		if (button != null)
		{
			button.setOnClickListener(new UnlockButton1Listener(this));
		}
		
		button = (Button) contentView.findViewById(R.id.button2);
		
		if (button != null)
		{
			button.setOnClickListener(new UnlockButton2Listener(this));
		}
	}
	
	public void show()
	{	
		if (dialog != null)
		{
			dialog.show();
		}
	}
	
	/**
	 * Unlike dismiss, cancel runs UnlockCancelListener2, so the listener's onDismiss is called.
	 */
	public void cancel()
	{
		if (dialog != null)
		{
			dialog.cancel();
		}
	}
	
	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
