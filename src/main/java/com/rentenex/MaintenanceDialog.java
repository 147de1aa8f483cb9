/*
 * Shows a maintenance popup titled with the app name followed by " maintenance", and reports user
 * actions to a MaintenanceListener. The retry button calls onRetry and then dismisses the popup. A
 * back-key cancel calls onCancel through MaintenanceCancelListener. The constructor uses the
 * context without a null check, so it must be non-null.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class MaintenanceDialog
{
	MaintenanceListener listener;
	Context context;
	Dialog dialog;
	FrameLayout contentView;
	
	public MaintenanceDialog(Context context, MaintenanceListener listener)
	{
		this.listener = listener;
		this.context = context;
		
		contentView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.anakundamaintenance, null);
		
		// Product name
		CharSequence name = context.getResources().getText(context.getResources()
				.getIdentifier("app_name", "string", context.getPackageName()));

		// The app name comes from the "app_name" string looked up by name. If that resource is
		// absent, getIdentifier yields 0 and getText throws Resources.NotFoundException.
		TextView d = (TextView) contentView.findViewById(R.id.nadpisdialog);
		if (d != null) d.setText(name+" maintenance");
		
		dialog = new Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new MaintenanceCancelListener(this));
		dialog.getWindow().setContentView(contentView);
		// Touches outside the popup do not close it. The back key does close it, and that cancel
		// is routed to onCancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		
		Button retry = (Button) contentView.findViewById(R.id.button1);
		
		if (retry != null)
		{
			retry.setOnClickListener(new MaintenanceRetryListener(this));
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
	 * Dismissing does not run the cancel listener, so onCancel is not called from here.
	 */
	public void dismiss()
	{	
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
