/*
 * Click handler that calls previousDay on the forecast it was built with, on every tap.
 */
package com.norritix;

import android.view.View;

class ForecastRefreshClickListener implements View.OnClickListener {
    final forecast forecast;

    ForecastRefreshClickListener(forecast forecast) {
        this.forecast = forecast;
    }

    @Override
    public void onClick(View view) {
        forecast.previousDay();
    }
}
