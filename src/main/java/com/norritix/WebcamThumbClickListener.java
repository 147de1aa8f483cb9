/*
 * Handles a tap on a webcam thumbnail: shows the progress bar and wait text 243, reads the
 * thumbnail index from the view's content description, copies that webcam's URL, id and title from
 * webcamFields, and starts WebcamSelectRunnable on a new thread.
 */
package com.norritix;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class WebcamThumbClickListener implements View.OnClickListener
{
	String url="";
	String id="";
	String title="";
	Runnable loader = new WebcamSelectRunnable(this);
	final webcams activity;
	
	WebcamThumbClickListener(webcams activity) {
		this.activity = activity;
	}

	public void onClick(View v){
		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
		progress.setVisibility(1);
		TextView text = (TextView) activity.findViewById(R.id.textwait);
		text.setText(""+ WeatherHelper.getText(activity.languageStrings,243));
			
		// Stays -1 when the content description is not a number, so only the wait indicator
		// changes and no load starts.
		int index = -1;
		try
		{
			index = Integer.parseInt(v.getContentDescription().toString());
		}
		catch(NumberFormatException e)
		{
		}
		
		if (index != -1) {
			// Rows of webcamFields: 2 holds the URL, 3 the id, 0 the title.
			url = activity.webcamFields[2][index];
			id = activity.webcamFields[3][index];
			title = activity.webcamFields[0][index];

			activity.imageThread = new Thread(loader);
			activity.imageThread.start();
		}
	}
}
