/*
 * Click handler that calls nextDay on the forecast it was built with, on every tap.
 */
package com.norritix;

import android.view.View;

class ForecastSecondaryClickListener implements View.OnClickListener {
    final forecast forecast;

    ForecastSecondaryClickListener(forecast forecast) {
        this.forecast = forecast;
    }

    @Override
    public void onClick(View view) {
        forecast.nextDay();
    }
}
