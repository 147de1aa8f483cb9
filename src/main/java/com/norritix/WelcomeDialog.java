/*
 * Shows a hint panel at the bottom of the screen with a headline, a text and a button. The
 * constructor inflates the layout, fills in the texts, and routes the button, the click on its
 * layout and cancel to listeners that call onConfirmed and then dismiss. It also prepares a slide
 * animation on the container. show displays the dialog and starts that animation, and nothing is
 * visible before it is called.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class WelcomeDialog {

	Dialog dialog;
	/**
	 * The two click listeners call this without a null check; the cancel listener checks it.
	 */
	SmallHintListener listener;
	Animation animation;

	// konstruktor, nafukneme vrstvu s napovedou a zobrazime ju v dolnej casti obrazovky
	// parametre - kontext, listener, nadpis, text napovedy, text tlacidla
	@SuppressLint("InflateParams")
	public WelcomeDialog(Context context, SmallHintListener listener, String header, String header2, String button)
	{
		this.listener = listener;

		View contentView = LayoutInflater.from(context).inflate(R.layout.hintdialogsmall, null);

		TextView headline = (TextView) contentView.findViewById(R.id.nadpissmallhint);
		// An empty header or header2 keeps the layout's own text. A null one throws at equals.
		if (headline != null)
			if (!header.equals(""))
				headline.setText(header);

		TextView myHeadLine = (TextView) contentView.findViewById(R.id.textsmallhint);
		if (myHeadLine != null)
			if (!header2.equals(""))
				myHeadLine.setText(header2);

		// kliknutie na tlacidlo alebo jeho vrstvu upovedomi listener a zatvori dialog
		LinearLayout button3 = (LinearLayout) contentView.findViewById(R.id.smallhintbutlayout);
		// Unlike the text views, these lookups are not null-checked, so the layout must contain
		// the button layout, the button and the container.
		button3.setOnClickListener(new SmallHintLayoutClickListener(this));

		Button button2 = (Button) contentView.findViewById(R.id.buttonsmallhint);
		button2.setOnClickListener(new SmallHintButtonClickListener(this));

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(contentView);

		dialog.getWindow().setLayout(-1, -1);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setOnCancelListener(new SmallHintCancelListener(this));	
		
	    dialog.getWindow().getAttributes().windowAnimations = R.style.smalldialoganimations;	
	    
	    // animacia vysuvania panelu
		animation = AnimationUtils.loadAnimation(context, R.anim.transitionsmallhint);
		// The fill flags make the container keep the animation's first frame before it starts and
		// its last frame after it ends.
		animation.reset();
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		LinearLayout dialogcontainer = (LinearLayout) contentView.findViewById(R.id.hintdialogcontainer);
		// setAnimation only attaches the animation. show starts it so that the panel animates as
		// the dialog appears.
		dialogcontainer.setAnimation(animation);

	}

	public void show()
	{
		if (dialog != null)
		{
			dialog.show();
		    animation.start();
		}
	}
}
