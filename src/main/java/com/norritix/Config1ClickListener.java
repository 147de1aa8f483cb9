/*
 * Forwards every click on the attached view to the owning initconfig1's saveSettings method.
 */
package com.norritix;

import android.view.View;

class Config1ClickListener implements View.OnClickListener {

    final initconfig1 config;

    Config1ClickListener(initconfig1 config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.saveSettings();
    }
}
