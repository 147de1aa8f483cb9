/*
 * An AsyncTask that renders one location's widget bitmaps for one orientation and size. configure
 * must be called before execute, and doInBackground passes the stored values to the service's
 * renderWidgetBitmaps. Its result is always null.
 */
package com.norritix;

import android.os.AsyncTask;

class ThemeImageTask extends AsyncTask	{
    final WeatherService service;
    private String orientation;
    private int targetWidth;
    private int targetHeight;
    private int themeIndex;
    ThemeImageTask(WeatherService s) {
	this.service = s;
    }

    @Override
    protected Object doInBackground(Object[] params) {
	return generateImages();
    }

    public void configure(int index, String o, int w, int h) {
	this.themeIndex = index;
	this.orientation = o;
	this.targetWidth = w;
	this.targetHeight = h;
    }
    protected Void generateImages(Void... sth) {
	this.service.renderWidgetBitmaps(this.themeIndex, this.orientation, this.targetWidth, this.targetHeight);
	return null;
    }
}
