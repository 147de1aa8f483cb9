/*
 * Forwards any click on its view to goToPage(2) of the charts instance given at construction.
 */
package com.norritix;

import android.view.View;

class ChartsButton2ClickListener implements View.OnClickListener {
    final charts charts;
    ChartsButton2ClickListener(final charts inCharts) {
        charts = inCharts;
    }

    @Override
    public void onClick(View v) {
        charts.goToPage(2);
    }
}
