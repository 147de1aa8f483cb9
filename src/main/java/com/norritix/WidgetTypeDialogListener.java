/*
 * Assigns a chosen location to the selected widget and asks that widget's provider to redraw. The
 * dialog item becomes a location number starting at 1, which is saved under a per-widget
 * preference key. An APPWIDGET_UPDATE broadcast then goes to the provider class matching the
 * widget's type code, and the list is refreshed.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class WidgetTypeDialogListener implements DialogInterface.OnClickListener {
	final widgetlist activity;

	WidgetTypeDialogListener(widgetlist activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int item) {
		int appWidgetId = activity.widgetIds[activity.selectedWidget];
		int appWidgetType = activity.widgetTypes[activity.selectedWidget];
		
		// Widget ids of zero or below are skipped entirely.
		if (appWidgetId > 0) {
			int locationNo = item + 1;

			// The location must lie between 1 and 10 and within locationCount; e.g. item 2 becomes
			// location 3 and is kept only if at least 3 locations exist.
			if (locationNo >= 1 && locationNo <= 10 && locationNo <= activity.locationCount) {
				WeatherHelper.savePreference("widget_location_id_" + appWidgetId,""+locationNo,activity.activityContext);

				// Type codes outside 100 to 109 leave intent null, so the location is saved but no
				// broadcast is sent.
				Intent intent = null;
				switch(appWidgetType)
				{
					case 100:
						intent = new Intent(activity.getBaseContext(), weatherwidget.class);
						break;
					case 101:
						intent = new Intent(activity.getBaseContext(), clockwidget.class);
						break;
					case 102:
						intent = new Intent(activity.getBaseContext(), forecastwidget.class);
						break;
					case 103:
						intent = new Intent(activity.getBaseContext(), smallwidget.class);
						break;
					case 104:
						intent = new Intent(activity.getBaseContext(), flipclockwidget.class);
						break;
					case 105:
						intent = new Intent(activity.getBaseContext(), flipclockwidget2.class);
						break;
					case 106:
						intent = new Intent(activity.getBaseContext(), largeweatherwidget.class);
						break;
					case 107:
						intent = new Intent(activity.getBaseContext(), specialwidget.class);
						break;
					case 108:
						intent = new Intent(activity.getBaseContext(), flipclockwidget2.class);
						break;
					case 109:
						intent = new Intent(activity.getBaseContext(), hourlyforecastwidget.class);
						break;
				}

				if (intent != null) {
					intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
					activity.sendBroadcast(intent);
				}
				
				activity.refreshWidgetList();
			}
		}
	}
}
