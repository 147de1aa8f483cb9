package com.norritix;

import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;

// Stores the current search text for the map in preferences and switches
// the parent TabHost to the first tab.
class MapTabClickListener implements View.OnClickListener {
    final Locationselect locationSelect;

    MapTabClickListener(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public void onClick(View v) {
        WeatherHelper.savePreference("mapslocation", "1", this.locationSelect.getBaseContext());
        String str = ((EditText)this.locationSelect.findViewById(R.id.citynamesearch)).getText().toString();
        WeatherHelper.savePreference("mapssearch", "" + str, this.locationSelect.getBaseContext());
        ((TabActivity)this.locationSelect.getParent()).getTabHost().setCurrentTab(0);
    }
}
