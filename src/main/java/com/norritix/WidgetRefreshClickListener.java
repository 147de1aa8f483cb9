/*
 * A tap opens the widget list's sort dialog; nothing is refreshed directly here.
 */
package com.norritix;

import android.view.View;

class WidgetRefreshClickListener implements View.OnClickListener {
	final widgetlist activity;

	WidgetRefreshClickListener(widgetlist activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showSortDialog();
	}
}
