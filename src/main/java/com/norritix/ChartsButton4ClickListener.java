/*
 * Forwards any click on its view to goToPage(4) of the charts instance given at construction.
 */
package com.norritix;

import android.view.View;

class ChartsButton4ClickListener implements View.OnClickListener {
    final charts charts;
    ChartsButton4ClickListener(final charts inCharts) {
        charts = inCharts;
    }

    @Override
    public void onClick(View v) {
        charts.goToPage(4);
    }
}
