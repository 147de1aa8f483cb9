/*
 * Builds a menu popup from an inflated layout and routes taps to a single MenuListener. The taps
 * can come from up to twelve item icons, their twelve labels, and the gold, close and help areas.
 * Icon N and label N both call onMenuItemN. Item, gold and close taps then hide the menu, while
 * help leaves it showing. A back-key cancel reaches onMenuCancel through MenuCancelListener. Every
 * handler reads the listener field at tap time, so replacing that field changes where later taps
 * go.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class MenuDialog
{
	/**
	 * May be null; in that case the icon, label, gold and close taps only hide the menu, and help
	 * and cancel do nothing.
	 */
	MenuListener listener;
	Context context;
	Dialog dialog;
	FrameLayout contentView;
	
	public MenuDialog(Context context, MenuListener listener)
	{
		this.listener = listener;
		this.context = context;
		
		// With a null context nothing is built. dialog and contentView stay null, so show, hide
		// and dismiss do nothing, isShowing returns false and getContentView returns null.
		if (context != null)
		{
			// Product name
			CharSequence name = context.getResources().getText(context.getResources()
					.getIdentifier("app_name", "string", context.getPackageName()));
                        
			contentView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.anakundamenu, null);

			// The title shows the app name, resolved by resource name at run time. If no
			// "app_name" string exists, getIdentifier returns 0 and getText throws
			// Resources.NotFoundException. A layout without the title view just skips this step.
			TextView d = (TextView) contentView.findViewById(R.id.nadpisdialog);
			if (d != null) d.setText(name);
			
			dialog = new Dialog(this.context, R.style.anakundamenus);
			// Registered so that a back-key cancel is reported through onMenuCancel; hide and
			// dismiss do not trigger it.
			dialog.setOnCancelListener(new MenuCancelListener(this));
			dialog.getWindow().setContentView(contentView);
			// Outside touches do not close the menu. The back key still cancels it, as set by
			// setCancelable(true) below.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			
			// Every lookup is null-checked, so a layout missing some of the twelve icons or labels
			// still builds. The missing items are simply not clickable.
			ImageView i = (ImageView) contentView.findViewById(R.id.menuicon1);
			if (i != null) i.setOnClickListener(new MenuIcon1Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon2);
			if (i != null) i.setOnClickListener(new MenuIcon2Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon3);
			if (i != null) i.setOnClickListener(new MenuIcon3Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon4);
			if (i != null) i.setOnClickListener(new MenuIcon4Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon5);
			if (i != null) i.setOnClickListener(new MenuIcon5Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon6);
			if (i != null) i.setOnClickListener(new MenuIcon6Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon7);
			if (i != null) i.setOnClickListener(new MenuIcon7Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon8);
			if (i != null) i.setOnClickListener(new MenuIcon8Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon9);
			if (i != null) i.setOnClickListener(new MenuIcon9Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon10);
			if (i != null) i.setOnClickListener(new MenuIcon10Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon11);
			if (i != null) i.setOnClickListener(new MenuIcon11Listener(this));
			
			i = (ImageView) contentView.findViewById(R.id.menuicon12);
			if (i != null) i.setOnClickListener(new MenuIcon12Listener(this));
			
			// Labels
			TextView t = (TextView) contentView.findViewById(R.id.menutext1);
			// Labels repeat the icon mapping: for example, tapping label 3 or icon 3 both call
			// onMenuItem3 and hide the menu.
			if (t != null) t.setOnClickListener(new MenuText1Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext2);
			if (t != null) t.setOnClickListener(new MenuText2Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext3);
			if (t != null) t.setOnClickListener(new MenuText3Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext4);
			if (t != null) t.setOnClickListener(new MenuText4Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext5);
			if (t != null) t.setOnClickListener(new MenuText5Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext6);
			if (t != null) t.setOnClickListener(new MenuText6Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext7);
			if (t != null) t.setOnClickListener(new MenuText7Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext8);
			if (t != null) t.setOnClickListener(new MenuText8Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext9);
			if (t != null) t.setOnClickListener(new MenuText9Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext10);
			if (t != null) t.setOnClickListener(new MenuText10Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext11);
			if (t != null) t.setOnClickListener(new MenuText11Listener(this));
			
			t = (TextView) contentView.findViewById(R.id.menutext12);
			if (t != null) t.setOnClickListener(new MenuText12Listener(this));
			
			// Gold icon
			LinearLayout g = (LinearLayout) contentView.findViewById(R.id.goldiconlayout);
			if (g != null) g.setOnClickListener(new GoldIconListener(this));
			
			// Close icon
			LinearLayout x = (LinearLayout) contentView.findViewById(R.id.closelayout);
			// The close area calls onClose and then hides the menu; it does not dismiss it.
			if (x != null) x.setOnClickListener(new CloseListener(this));
			
			// Help icon
			LinearLayout help = (LinearLayout) contentView.findViewById(R.id.help);
			// Help does not hide the menu, so the menu stays on screen under whatever onHelp
			// opens.
			if (help != null) help.setOnClickListener(new HelpListener(this));
		}
	}
	
	public void show()
	{	
		if (dialog != null) dialog.show();
	}
	
	/**
	 * Hiding keeps the Dialog, so show can display it again without rebuilding the views. The
	 * item, gold and close handlers all use this rather than dismiss.
	 */
	public void hide()
	{	
		if (dialog != null) dialog.hide();
	}
	
	public void dismiss()
	{	
		if (dialog != null) dialog.dismiss();
	}

	public FrameLayout getContentView()
	{
		return contentView;
	}

	/**
	 * Reports false when no dialog was built, such as after a null context.
	 */
	public boolean isShowing()
	{
		return (dialog == null) ? false : dialog.isShowing();
	}

}
