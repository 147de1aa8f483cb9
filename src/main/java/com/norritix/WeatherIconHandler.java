/*
 * Fills the icon previews once WeatherIconLoader has finished, running on the loader's
 * constructing thread. It calls the host's setIconImage for positions 0 to 7 with the loader's
 * iconsDir and packId, passing 21, 2, 1, 9, 14, 19, 24 and 25 in turn as the last argument.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class WeatherIconHandler extends Handler {
    final WeatherIconLoader loader;

    WeatherIconHandler(WeatherIconLoader converter) {
	this.loader = converter;
    }

    @Override
    public void handleMessage(Message msg )
    {
	this.loader.host.setIconImage(this.loader.iconsDir, 0, this.loader.packId, 21);
	this.loader.host.setIconImage(this.loader.iconsDir, 1, this.loader.packId, 2);
	this.loader.host.setIconImage(this.loader.iconsDir, 2, this.loader.packId, 1);
	this.loader.host.setIconImage(this.loader.iconsDir, 3, this.loader.packId, 9);
	this.loader.host.setIconImage(this.loader.iconsDir, 4, this.loader.packId, 14);
	this.loader.host.setIconImage(this.loader.iconsDir, 5, this.loader.packId, 19);
	this.loader.host.setIconImage(this.loader.iconsDir, 6, this.loader.packId, 24);
	this.loader.host.setIconImage(this.loader.iconsDir, 7, this.loader.packId,25);
    }
}
