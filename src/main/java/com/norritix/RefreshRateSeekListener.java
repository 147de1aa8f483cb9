/*
 * Converts seek bar progress to refreshInterval in milliseconds and shows the matching seconds
 * label followed by text 249.
 */
package com.norritix;

import android.widget.SeekBar;
import android.widget.TextView;

class RefreshRateSeekListener implements SeekBar.OnSeekBarChangeListener {
	final weatherdetails activity;

	RefreshRateSeekListener(weatherdetails activity) {
		this.activity = activity;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		String txt="";
		// Steps 0 to 4 give whole seconds, 5000 down to 1000 ms; higher steps use quarter seconds,
		// e.g. progress 5 gives (8-5)*250 = 750 ms labelled 3/4.
		if (progress <= 4) {
			activity.refreshInterval = (5-progress) * 1000;
			txt = "" + (5-progress);
		} else {
			activity.refreshInterval = (8-progress) * 250;
			if (progress == 5)
				txt = "3/4";
			else if (progress == 6)
				txt = "1/2";
			else					
				txt = "1/4";
		}
		TextView rate = (TextView)activity.findViewById(R.id.refreshrate);
		rate.setText(txt + " " + WeatherHelper.getText(activity.resourceStrings,249));
	}					
}
