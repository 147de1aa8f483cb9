/*
 * Shows a paged, full-screen hint dialog. The constructor inflates one of two layouts, wires the
 * previous, next and finish buttons to small listener classes, and draws page 0. showNext and
 * showPrevious move currentPage and then call updateViews, which picks the image for that page
 * from hintImages and sets fourteen page-indicator circles. Cancelling the dialog, or stepping
 * past the last page in a layout that has no previous button, reports onCancelled to the listener,
 * while the finish button reports onFinished. Nothing appears until show is called.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class HintDialog {
	/**
	 * Inflated layout root. Every updateViews call searches it for the buttons, the image and the
	 * circles, and HintLayoutListener reads it to unregister itself.
	 */
	final View contentView;
	
	Dialog dialog;
	/**
	 * HintCancelListener and showNext check this for null before calling it.
	 */
	HintDialogListener listener;
	LanguageStrings hintController = null;

	Context context;
	
	/**
	 * currentPage is a zero-based index into hintImages. lastPage is imageCount - 1, so an
	 * imageCount of 3 gives pages 0 to 2.
	 */
	int currentPage, lastPage;
	/**
	 * Holds codes 0 to 13, which updateViews maps to drawables. The caller's array reference is
	 * kept as given.
	 */
	int[] hintImages;

	@SuppressLint("InflateParams")
	// konstruktor, nafukneme vrstvu s napovedou a vytvorime dialog cez celu obrazovku
	// parametre - kontext, listener, ci sa nema insertnut do configu, kluc nastavenia, obrazky, pocet obrazkov, ci chceme vrstvu so sipkami
	public HintDialog(Context context, HintDialogListener listener, boolean noConfigInsert, String atag, int[] atachedImages, int imageCount, boolean reverse)
	{
		lastPage = 1;
		currentPage = 0;
		this.listener = listener;

		// Unless noConfigInsert is true, "ok" is stored under atag as soon as the dialog is built,
		// even if show is never called.
		if (!noConfigInsert)
			WeatherHelper.savePreference(atag, "ok", context);

		// reverse selects the hintdialogsipky layout. Each button lookup below is null-checked, so
		// either layout may leave out any of the three buttons.
		if (reverse)
			contentView = LayoutInflater.from(context).inflate(R.layout.hintdialogsipky, null);
		else
			contentView = LayoutInflater.from(context).inflate(R.layout.hintdialog, null);

		// lastPage comes from imageCount, not from atachedImages.length. If imageCount is larger,
		// updateViews falls back to code 0 for the pages that have no array entry.
		lastPage = imageCount - 1;
		this.context = context;
		hintImages = atachedImages;
		currentPage = 0;
		// Runs before the Dialog exists because it only needs contentView, hintImages and the page
		// fields, so it must stay after the assignments above.
		updateViews();

		Button button = (Button) contentView.findViewById(R.id.tutbutton);
		if (button != null)
			button.setOnClickListener(new HintFinishClickListener(this));

		Button button2 = (Button) contentView.findViewById(R.id.hintprevious);
		if (button2 != null)
			button2.setOnClickListener(new HintPreviousClickListener(this));

		Button button3 = (Button) contentView.findViewById(R.id.hintnext);
		if (button3 != null)
			button3.setOnClickListener(new HintNextClickListener (this));

		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(contentView);
		dialog.getWindow().setLayout(-1, -1);

		// Cancelling the dialog, for example with the back key, reaches the listener's onCancelled
		// through HintCancelListener.
		dialog.setOnCancelListener(new HintCancelListener(this));

		// The layout listener only removes itself on the first global layout.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new HintLayoutListener(this));
	}

	// metoda show
	public void show()
	{
		// dialog is always set by the constructor, so the null checks here and in dismiss and hide
		// only guard direct field changes.
		if (dialog != null)
			dialog.show();
	}

	// metoda dismiss
	public void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Unlike dismiss, hide keeps the window so that a later show can bring it back.
	 */
	public void hide()
	{
		if (dialog != null)
			dialog.hide();
	}

	// metoda na pouzivanie dalej
	public void showNext()
	{
		// With lastPage 2, pressing next on page 2 makes currentPage 3. If the layout has a
		// previous button it is clamped back to 2. Otherwise onCancelled fires and currentPage
		// stays 3, so updateViews shows code 0 for a three-entry array and no circle is full.
		currentPage++;
		if (currentPage > lastPage)
		{		
			Button button2 = (Button) contentView.findViewById(R.id.hintprevious);
			if (button2 == null)
			{
				if (listener != null)
					listener.onCancelled(this);
			}
			else
				currentPage = lastPage;
		}
						
		updateViews();		
	}
	
	// metoda na pouzivanie spet
	final void showPrevious()
	{
		// Clamped at 0, so previous on the first page just redraws page 0.
		currentPage--;
		if (currentPage < 0)
			currentPage = 0;
		
		updateViews ();		
	}
	
	// metoda na update pohladu
	public void updateViews ()
	{
		if (contentView != null)
		{
			ImageView view = (ImageView) contentView.findViewById(R.id.hintimage);
		    // Defaults to code 0 whenever currentPage is at or beyond the array length.
		    int hintImage = 0;			
		    if (hintImages.length > currentPage)
		    	hintImage = hintImages[currentPage];
			
			Button previousButton = (Button) contentView.findViewById(R.id.hintprevious);
			// The previous button state depends only on being at page 0.
			if (currentPage == 0)
			{
				if (previousButton != null)
					previousButton.setVisibility(-1);
			}
			else
			{			
				if (previousButton != null)
					previousButton.setVisibility(1);
			}

			Button nextButton = (Button) contentView.findViewById(R.id.hintnext);
			// Uses equality, so a currentPage past lastPage counts as not last.
			if (currentPage == lastPage)
			{
				if (nextButton != null)
					nextButton.setVisibility(-1);
			}
			else
			{			
				if (nextButton != null)
					nextButton.setVisibility(1);
			}						
	    	
			// Codes 0 to 13 each select one drawable. Any other code leaves the image from the
			// previous draw in place.
			switch(hintImage)
			{
				   case 0:
				   {
					   view.setImageResource(R.drawable.w_on0);
					   break;
				   }			                  
				   case 1:
				   {
					   view.setImageResource(R.drawable.hintscreen1);
					   break;
				   }			                  
				   case 2:
				   {
					   view.setImageResource(R.drawable.hintscreen2);
					   break;
				   }			                  
				   case 3:
				   {
					   view.setImageResource(R.drawable.hintscreen3);
					   break;
				   }			                  
				   case 4:
				   {
					   view.setImageResource(R.drawable.hintscreen4);
					   break;
				   }			                  
				   case 5:
				   {
					   view.setImageResource(R.drawable.hintscreen5);
					   break;
				   }			                  
				   case 6:
				   {
					   view.setImageResource(R.drawable.hintscreen6);
					   break;
				   }			                  
				   case 7:
				   {
					   view.setImageResource(R.drawable.hintscreen7);
					   break;
				   }			                  
				   case 8:
				   {
					   view.setImageResource(R.drawable.hintscreen8);
					   break;
				   }			                  
				   case 9:
				   {					   
					   view.setImageResource(R.drawable.hintscreen9);
					   break;
				   }			                  
				   case 10:
				   {
					   view.setImageResource(R.drawable.hintscreen10);
					   break;
				   }			                  
				   case 11:
				   {
					   view.setImageResource(R.drawable.hintscreen11);
					   break;
				   }			                  
				   case 12:
				   {
					   view.setImageResource(R.drawable.hintscreen12);
					   break;
				   }			                  
				   case 13:
				   {
					   view.setImageResource(R.drawable.hintscreen13);
					   break;
				   }			                  
		   } 
		      
		   // Circle N (tutimag1 to tutimag14) is full when currentPage is N - 1, empty when page N
		   // - 1 exists, and otherwise has its visibility changed. With lastPage 2 and currentPage
		   // 1, circles 1 and 3 are empty, circle 2 is full and circles 4 to 14 are changed. These
		   // lookups are not null-checked, so both layouts must contain all fourteen views.
		   ImageView circle = (ImageView) contentView.findViewById(R.id.tutimag1);
		   if (currentPage == 0)
		     circle.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 0)
		       circle.setImageResource(R.drawable.circleempty);
		     else
		       circle.setVisibility(-1);

		   ImageView circle2 = (ImageView) contentView.findViewById(R.id.tutimag2);
		   if (currentPage == 1)
		     circle2.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 1)
		       circle2.setImageResource(R.drawable.circleempty);
		     else
		       circle2.setVisibility(-1);

		   ImageView circle3 = (ImageView) contentView.findViewById(R.id.tutimag3);
		   if (currentPage == 2)
		     circle3.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 2)
		       circle3.setImageResource(R.drawable.circleempty);
		     else
		       circle3.setVisibility(-1);

		   ImageView circle4 = (ImageView) contentView.findViewById(R.id.tutimag4);
		   if (currentPage == 3)
		     circle4.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 3)
		       circle4.setImageResource(R.drawable.circleempty);
		     else
		       circle4.setVisibility(-1);

		   ImageView circle5 = (ImageView) contentView.findViewById(R.id.tutimag5);
		   if (currentPage == 4)
		     circle5.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 4)
		       circle5.setImageResource(R.drawable.circleempty);
		     else
		       circle5.setVisibility(-1);

		   ImageView circle6 = (ImageView) contentView.findViewById(R.id.tutimag6);
		   if (currentPage == 5)
		     circle6.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 5)
		       circle6.setImageResource(R.drawable.circleempty);
		     else
		       circle6.setVisibility(-1);

		   ImageView circle7 = (ImageView) contentView.findViewById(R.id.tutimag7);
		   if (currentPage == 6)
		     circle7.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 6)
		       circle7.setImageResource(R.drawable.circleempty);
		     else
		       circle7.setVisibility(-1);

		   ImageView circle8 = (ImageView) contentView.findViewById(R.id.tutimag8);
		   if (currentPage == 7)
		     circle8.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 7)
		       circle8.setImageResource(R.drawable.circleempty);
		     else
		       circle8.setVisibility(-1);

		   ImageView circle9 = (ImageView) contentView.findViewById(R.id.tutimag9);
		   if (currentPage == 8)
		     circle9.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 8)
		       circle9.setImageResource(R.drawable.circleempty);
		     else
		       circle9.setVisibility(-1);

		   ImageView circle10 = (ImageView) contentView.findViewById(R.id.tutimag10);
		   if (currentPage == 9)
		     circle10.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 9)
		       circle10.setImageResource(R.drawable.circleempty);
		     else
		       circle10.setVisibility(-1);

		   ImageView circle11 = (ImageView) contentView.findViewById(R.id.tutimag11);
		   if (currentPage == 10)
		     circle11.setImageResource(R.drawable.circlefull);
		   else
		     if (lastPage >= 10)
		       circle11.setImageResource(R.drawable.circleempty);
		     else
		       circle11.setVisibility(-1);

		   ImageView circle12 = (ImageView) contentView.findViewById(R.id.tutimag12);
		   if (currentPage == 11)
		     circle12.setImageResource(R.drawable.circlefull);
		   else
		    if (lastPage >= 11)
		       circle12.setImageResource(R.drawable.circleempty);
		     else
		       circle12.setVisibility(-1);

		   ImageView circle13 = (ImageView) contentView.findViewById(R.id.tutimag13);
		   if (currentPage == 12)
		      circle13.setImageResource(R.drawable.circlefull);
		   else
		      if (lastPage >= 12)
		         circle13.setImageResource(R.drawable.circleempty);
		      else
		         circle13.setVisibility(-1);

		   // The last circle covers page index 13, so a page index above 13 has no full circle.
		   ImageView circle14 = (ImageView) contentView.findViewById(R.id.tutimag14);
		   if (currentPage == 13)
		       circle14.setImageResource(R.drawable.circlefull);
		   else
		       if (lastPage >= 13)
		          circle14.setImageResource(R.drawable.circleempty);
		       else
		          circle14.setVisibility(-1);
		}
		 
	}
}
