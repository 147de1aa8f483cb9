/*
 * Implements SmallHintListener for initconfig2 but ignores the confirmation; the held config is
 * never read.
 */
package com.norritix;

class Config2NoOpCallback implements SmallHintListener {

    final initconfig2 config;

    Config2NoOpCallback(initconfig2 config) {
        this.config = config;
    }

    @Override
    public void onConfirmed(WelcomeDialog dialog) {
    }
}
