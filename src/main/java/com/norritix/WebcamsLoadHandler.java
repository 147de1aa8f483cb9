/*
 * Runs when the webcam list has loaded: hides the content loader, builds the thumbnail grid, hides
 * the progress bar, clears loading and the wait text, and shows text 244 when no network is
 * available.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

class WebcamsLoadHandler extends Handler {
	final webcams activity;

	WebcamsLoadHandler(webcams activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try
		{
			// Any failure while hiding is swallowed so the grid is still built.
			activity.contentLoader.hide();
		}
		catch (Exception e) {
		}

		activity.buildGrid();
		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);
		progress.setVisibility(-1);
		activity.loading =false;
		TextView text = (TextView) activity.findViewById(R.id.textwait);
		text.setText("");
		if (!activity.isNetworkAvailable()) {
			text.setText(""+ WeatherHelper.getText(activity.languageStrings,244));
		}
	}
}
