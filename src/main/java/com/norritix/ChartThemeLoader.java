/*
 * Makes sure the chart image for one theme exists on disk, then signals ChartImageHandler to show
 * it. setIndex must be called before run, and run fills chartsDir and chartFile, which the handler
 * reads afterwards.
 */
package com.norritix;

import android.os.Handler;

import java.io.File;

class ChartThemeLoader implements Runnable {
    private Handler handler;
    final ThemePageFragment host;
    int index;
    File chartsDir;
    File chartFile;

    ChartThemeLoader(ThemePageFragment host) {
	this.host = host;
	this.handler = new ChartImageHandler(this);
    }

    public void setIndex(int i) {
	this.index = i;
    }

    @Override
    public void run() {
	// The file name is the second column of the host's chartData row for this index, plus .jpg.
	final String fileName = this.host.chartData[this.index][1]+".jpg";
	this.chartsDir = new File(this.host.context.getFilesDir().getAbsolutePath()+"/chartsthemes");
	if (!this.chartsDir.exists())	{
	    this.chartsDir.mkdirs();
	}
	this.chartFile = new File(this.chartsDir, fileName);
	// Downloads only when the file is missing. The message is sent either way, and the handler
	// checks again that the file exists.
	if (!this.chartFile.exists()) this.host.downloadChartImages(this.index, 0, 0, this.chartFile);
	this.handler.sendEmptyMessage(0);
    }
}
