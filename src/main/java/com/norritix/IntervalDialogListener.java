/*
 * Maps the chosen dialog item to a display limit for the activity: items 0 to 6 give 3, 5, 10, 15,
 * 20, 30 or 50, and any other item changes nothing.
 */
package com.norritix;

import android.content.DialogInterface;

class IntervalDialogListener implements DialogInterface.OnClickListener {
	final webcams activity;

	IntervalDialogListener(webcams activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int item) {
		switch(item)
		{
			case 0: activity.setDisplayLimit(3); break;
			case 1: activity.setDisplayLimit(5); break;
			case 2: activity.setDisplayLimit(10); break;
			case 3: activity.setDisplayLimit(15); break;
			case 4: activity.setDisplayLimit(20); break;
			case 5: activity.setDisplayLimit(30); break;
			case 6: activity.setDisplayLimit(50); break;
		}
	}
}
