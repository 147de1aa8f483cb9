package com.norritix;

import android.os.Handler;
import android.os.Message;

// Drives the search loop. Each tick bumps searchMode and keeps retrying
// while there are no results, fewer than 8 tries and the search is not
// stopped; otherwise hides the status and shows what was found.
class LocationSearchHandler extends Handler {
    final Locationselect locationSelect;

    LocationSearchHandler(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        this.locationSelect.searchMode = (1 + this.locationSelect.searchMode);
        if ((this.locationSelect.resultCount == 0) && (this.locationSelect.searchMode < 8) && (this.locationSelect.stopped == false)) {
            this.locationSelect.waitMillis(1000);
            String searchText = "";
            for (int i = 1; i <= this.locationSelect.searchMode; i++) {
                searchText = searchText + ".";
            }
            this.locationSelect.statusDisplay.setMessage(WeatherHelper.getText(this.locationSelect.stringTable, 583) + searchText);
            this.locationSelect.foundCount = 0;
            this.locationSelect.resultCount = 0;
            this.locationSelect.noResults = false;
            this.locationSelect.showResultsDelayed(this.locationSelect.searchId);
            this.locationSelect.startSearchThread();
            return;
        }

        this.locationSelect.statusDisplay.hide();

        this.locationSelect.searching = false;
        this.locationSelect.showResults();

    }

}
