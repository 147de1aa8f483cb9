/*
 * Forwards every click on the attached view to the owning initconfig's saveSettings method.
 */
package com.norritix;

import android.view.View;

class ConfigClickListener implements View.OnClickListener {

    final initconfig config;

    ConfigClickListener(initconfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.saveSettings();
    }
}
