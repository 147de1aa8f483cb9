package com.norritix;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

// Editor action on the city search field. Triggers a search only when the
// worker is idle and no search is running.
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final Locationselect locationSelect;

    SearchEditorActionListener(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == 0 && this.locationSelect.workerDone &&
                !this.locationSelect.searching) {
            String str = ((EditText)this.locationSelect.findViewById(R.id.citynamesearch)).getText().toString();
            if (!str.equals("")) {
                this.locationSelect.workerDone = false;
                this.locationSelect.restartSearch();
            }
        }
        return true;
    }
}
