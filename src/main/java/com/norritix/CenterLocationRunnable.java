/*
 * Holds a Locationselect and an index fixed at construction, so the showResultsDelayed call can be
 * posted and run later.
 */
package com.norritix;

// Runs showResultsDelayed for the given index.
class CenterLocationRunnable implements Runnable {
    final Locationselect locationSelect;
    final int index;

    CenterLocationRunnable(Locationselect parent, int index) {
        this.locationSelect = parent;
        this.index = index;
    }

    @Override
    public void run() {
        this.locationSelect.showResultsDelayed(this.index);

    }

}
