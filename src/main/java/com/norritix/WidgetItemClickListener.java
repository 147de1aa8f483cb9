/*
 * Opens the location dialog for the widget whose index the tapped view carries as an integer tag.
 */
package com.norritix;

import android.view.View;

class WidgetItemClickListener implements View.OnClickListener {
	final widgetlist activity;

	WidgetItemClickListener(widgetlist activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showLocationDialog(Integer.parseInt(v.getTag().toString()));
	}
}
