/*
 * Downloads one icon pack into the host's weathericons folder on a worker thread, then posts to
 * WeatherIconHandler, which shows the icons. setPackId must be called before run. A packId of 0
 * skips the downloads but still sends the message.
 */
package com.norritix;

import android.os.Handler;

import java.io.File;

class WeatherIconLoader implements Runnable {
    int packId;
    private Handler handler;
    File iconsDir;
    final ThemePageFragment host;
    WeatherIconLoader(ThemePageFragment host) {
	this.host = host;
	this.handler = new WeatherIconHandler(this);
    }

    public void setPackId(int id) {
	this.packId = id;
    }

    @Override
    public void run() {
	// A screen with either side of at least 800 pixels uses the hi set: 480 by 800 gives hi, while
	// 480 by 640 gives lo.
	String dpix = "lo";
	if (this.host.screenWidth >= 800 || this.host.screenHeight >= 800) {
	    dpix = "hi";
	}
	this.iconsDir = new File(this.host.filesPath+"/weathericons");
	if (!this.iconsDir.exists()) this.iconsDir.mkdirs();
	if (this.packId != 0) {
	    this.host.downloadIconPack(this.packId, 1,2, dpix);
	    this.host.downloadIconPack(this.packId, 5,5, dpix);
	    this.host.downloadIconPack(this.packId, 7,7, dpix);
	    this.host.downloadIconPack(this.packId, 9, 9, dpix);
	    this.host.downloadIconPack(this.packId, 11, 13, dpix);
	}
	this.handler.sendEmptyMessage(0);
    }
}
