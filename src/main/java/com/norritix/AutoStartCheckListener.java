package com.norritix;

import android.view.View;

class AutoStartCheckListener implements View.OnClickListener {

	final AppListDialog dialog;

	AutoStartCheckListener(AppListDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Turning on is saved only if an app is already stored in "onclockclick"; otherwise the
		// box shows checked but the setting keeps its old value. Turning off is always saved.
		if (dialog.checkBox.isChecked()) {
			// Switch on
			// This must not be checked if there is no application assigned to the clock
			if (! WeatherHelper.loadPreference("onclockclick", "", dialog.context).equals("")) {
				WeatherHelper.savePreference("onclockclickautomatic", "1", dialog.context);
			}
		} else {
			// Switch off
			WeatherHelper.savePreference("onclockclickautomatic", "0", dialog.context);
		}
	}
}
