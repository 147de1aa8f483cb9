/*
 * Builds a cancelable dialog offering two products, titled with the app name. Each product is
 * given as up to three strings plus an optional icon. Three tap targets reach the UnlockListener
 * through helpers that report and then dismiss: button1 gives onUnlockPrimary, button2 gives
 * onUnlockSecondary and goldiconlayout gives onUnlockGold. Only a cancel, such as the back key,
 * reaches onUnlockClosed, through UnlockCancelListener. getContentView exposes the inflated
 * layout.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class UnlockDialog
{
	Context context;
	Dialog dialog;
	UnlockListener listener;
	FrameLayout contentView;

	public UnlockDialog(Context context, UnlockListener listener, String[] product1, String[] product2, Bitmap icon1, Bitmap icon2)
	{
		this.listener = listener;
		this.context = context;
		this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundaunlockdependent, null);
		// Copies both product arrays into fixed three-slot arrays, so shorter arrays and null
		// entries become empty strings; for example, {"Gold", null} becomes {"Gold", "", ""}.
		// Entries past index 2 are ignored.
		String[] product1new = new String[] {"", "", ""};
		String[] product2new = new String[] {"", "", ""};
		for (int a=0; a<3; a++)
		{
			if (product1.length>=a+1 && product1[a]!=null) product1new[a] = product1[a];
			if (product2.length>=a+1 && product2[a]!=null) product2new[a] = product2[a];
		}
		// Resolves "app_name" by name in this package, so a missing string resource fails here.
		CharSequence appName = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", this.context.getPackageName()));
		TextView nadpisTV = (TextView)contentView.findViewById(R.id.nadpisdialog);
		if (nadpisTV!=null) nadpisTV.setText(appName);
		// For each product, slot 0 fills the name view and slot 1 the description; slot 2 of the
		// first product goes to creditvalue.
		TextView productname1TV = (TextView)this.contentView.findViewById(R.id.nazov1);
		if (productname1TV!=null) productname1TV.setText(product1new[0]);
		TextView productdesc1TV = (TextView)this.contentView.findViewById(R.id.popis1);
		if (productdesc1TV!=null) productdesc1TV.setText(product1new[1]);
		TextView credit1TV = (TextView)this.contentView.findViewById(R.id.creditvalue);
		if (credit1TV!=null) credit1TV.setText(product1new[2]);
		TextView productname2TV = (TextView)this.contentView.findViewById(R.id.nazov2);
		if (productname2TV!=null) productname2TV.setText(product2new[0]);
		TextView productdesc2TV = (TextView)this.contentView.findViewById(R.id.popis2);
		if (productdesc2TV!=null) productdesc2TV.setText(product2new[1]);
		ImageView icon1IV = (ImageView)this.contentView.findViewById(R.id.producticon1);
		if (icon1IV!=null)
		{
			// A null bitmap falls back to the bundled goldicon drawable.
			if (icon1==null) icon1IV.setImageResource(R.drawable.goldicon);
			else icon1IV.setImageBitmap(icon1);
		}
		ImageView icon2IV = (ImageView)this.contentView.findViewById(R.id.producticon2);
		if (icon2IV!=null)
		{
			if (icon2==null) icon2IV.setImageResource(R.drawable.goldicon);
			else icon2IV.setImageBitmap(icon2);
		}
		this.dialog = new Dialog(this.context, R.style.anakundamenus);
		this.dialog.setOnCancelListener(new UnlockCancelListener(this));
		this.dialog.getWindow().setContentView(this.contentView);
		// Touches outside the dialog do not cancel it; the back key does, which leads to
		// onUnlockClosed.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		Button button1 = (Button)this.contentView.findViewById(R.id.button1);
		if (button1!=null) button1.setOnClickListener(new UnlockConfirmClickListener(this));
		Button button2 = (Button)this.contentView.findViewById(R.id.button2);
		if (button2!=null) button2.setOnClickListener(new UnlockCancelClickListener(this));
		LinearLayout iconLayout = (LinearLayout)this.contentView.findViewById(R.id.goldiconlayout);
		if (iconLayout!=null) iconLayout.setOnClickListener(new UnlockGoldClickListener(this));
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
