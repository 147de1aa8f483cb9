/*
 * Forwards any click on its view to goToPage(1) of the charts instance given at construction.
 */
package com.norritix;

import android.view.View;

class ChartsButton1ClickListener implements View.OnClickListener {
    final charts charts;
    ChartsButton1ClickListener(final charts inCharts) {
        charts = inCharts;
    }

    @Override
    public void onClick(View v) {
        charts.goToPage(1);
    }
}
