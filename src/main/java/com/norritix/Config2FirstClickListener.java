/*
 * Sends a click to initconfig2.saveProvider with the constant 1; Config2ThirdClickListener passes
 * 3 instead.
 */
package com.norritix;

import android.view.View;

class Config2FirstClickListener implements View.OnClickListener {

    final initconfig2 config;

    Config2FirstClickListener(initconfig2 config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.saveProvider(1);
    }
}
