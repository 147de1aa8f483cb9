/*
 * Background job that applies the theme for the row given by setRow, then signals RefreshHandler
 * on the thread that created this refresher.
 */
package com.norritix;

import android.os.Handler;

class PageRefresher implements Runnable {
       
	private int row;
	
    private Handler handler;
    
    final ThemePageFragment owner;
    
	PageRefresher(ThemePageFragment parent)
	{
		owner = parent;
        handler = new RefreshHandler(this);		
	}
	 public void setRow(int row) {
	        this.row = row;
	    }

    public void run() {
    	owner.applyTheme(row);
        handler.sendEmptyMessage(0);

    }
}
