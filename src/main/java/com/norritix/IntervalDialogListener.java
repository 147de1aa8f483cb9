package com.norritix;

import android.content.DialogInterface;

class IntervalDialogListener implements DialogInterface.OnClickListener {
	final webcams activity;

	IntervalDialogListener(webcams activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int item) {
		// Dialog items 0 to 6 map to 3, 5, 10, 15, 20, 30 and 50. Any other item leaves the
		// interval unchanged.
		switch(item)
		{
			case 0: activity.setRefreshInterval(3); break;
			case 1: activity.setRefreshInterval(5); break;
			case 2: activity.setRefreshInterval(10); break;
			case 3: activity.setRefreshInterval(15); break;
			case 4: activity.setRefreshInterval(20); break;
			case 5: activity.setRefreshInterval(30); break;
			case 6: activity.setRefreshInterval(50); break;
		}
	}
}
