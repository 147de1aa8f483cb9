/*
 * Applies the chosen sort item: stores it as sortMode, saves it under widgetlistsort and rebuilds
 * the widget list.
 */
package com.norritix;

import android.content.DialogInterface;

class WidgetSortDialogListener implements DialogInterface.OnClickListener {
	final widgetlist activity;

	WidgetSortDialogListener(widgetlist activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int item) {
		activity.sortMode = item;
		WeatherHelper.savePreference("widgetlistsort",""+item,activity.activityContext);
		activity.refreshWidgetList();
	}
}
