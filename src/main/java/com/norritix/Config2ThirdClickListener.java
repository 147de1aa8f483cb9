/*
 * Sends a click to initconfig2.saveProvider with the constant 3; Config2FirstClickListener passes
 * 1 instead.
 */
package com.norritix;

import android.view.View;

class Config2ThirdClickListener implements View.OnClickListener {

    final initconfig2 config;

    Config2ThirdClickListener(initconfig2 config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.saveProvider(3);
    }
}
