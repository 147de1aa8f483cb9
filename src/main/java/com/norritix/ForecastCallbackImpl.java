/*
 * Implements DialogListener while only holding the forecast it was built with.
 */
package com.norritix;

class ForecastCallbackImpl implements DialogListener {
    final forecast forecast;

    ForecastCallbackImpl(forecast forecast) {
        this.forecast = forecast;
    }
}
