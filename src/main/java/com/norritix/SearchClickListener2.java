package com.norritix;

import android.view.View;
import android.widget.EditText;

// "Search" button on the locationselect screen. Starts a search for a
// non-empty city name, or cancels the running search.
class SearchClickListener2 implements View.OnClickListener {
    final Locationselect locationSelect;

    SearchClickListener2(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.locationSelect.workerDone) {
            if (!this.locationSelect.searching) {
                String str = ((EditText)this.locationSelect.findViewById(R.id.citynamesearch)).getText().toString();
                if (!str.equals("")) {
                    this.locationSelect.workerDone = false;
                    this.locationSelect.restartSearch();
                }
            } else {
                this.locationSelect.cancelSearch();
            }
        }
    }
}
