/*
 * Background job that, for one theme row, records which local theme files exist and loads that
 * row's preview bitmap, then posts the row index to an ImageHandler. Before it runs, the caller
 * sets the row with setRow, and the page and forceReload with setPage. The handler reads page,
 * forceReload and bitmap back from this object. It is created in the constructor, so its messages
 * are handled on the thread that built the loader.
 */
package com.norritix;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.File;

class ImageLoader implements Runnable {
		
    /**
     * The owner's refreshCount at the time of the request. Loading is skipped once the two differ.
     */
    int page;
    boolean forceReload;
    /**
     * Result for the handler; it stays null when no image could be loaded.
     */
    Bitmap bitmap;
    private Handler handler;
    private int row;
    
    final ThemePageFragment owner;
    
    ImageLoader(ThemePageFragment parent)
    {
    	owner = parent;
        handler = new ImageHandler(this);
    }
    
    public void setRow(int row) {
        this.row = row;
    }

    public void setPage(int p, boolean r) {
        page = p;
        forceReload = r;
    }

    public void run() {
              
    	int v = row;
        int iterator = 0;

        // Staggers loads that run at the same time: with three loads already counted this calls
        // owner.pause(241), while the first load calls owner.pause(1).
        owner.pause(owner.loadCounter*80+1);
        owner.loadCounter = owner.loadCounter + 1;
        // Field 17 is rebuilt as a file-state code: "0" when neither file exists, "1" with only
        // .wsw, "02" with only .wsl, and "12" with both.
        owner.themeData[v][17] = "0";

        File wswWallpaper = new File(owner.context.getFilesDir()+"/"+owner.themeData[v][0]+".wsw");
        if (wswWallpaper.exists()) owner.themeData[v][17] = "1";
        
        File wslWallpaper = new File(owner.context.getFilesDir()+"/"+owner.themeData[v][0]+".wsl");
        if (wslWallpaper.exists()) owner.themeData[v][17] = owner.themeData[v][17]+"2";
        
        File wspWallpaper = new File(owner.context.getFilesDir()+"/"+owner.themeData[v][0]+".wsp");
          
        // Without a local .wsp file, the image in field 12 is saved under that name through
        // saveThemeImage and loaded with loadBitmap; with the file present, the local file is
        // decoded instead.
        if (!wspWallpaper.exists()) {
              if (!owner.themeData[v][12].equals("") && !owner.themeData[v][12].equals("")) {
                owner.saveThemeImage(v, owner.themeData[v][0]+".wsp", 12, v);
                // Makes at most two attempts, with a pause of 700 after each failure. If the page
                // has changed, the attempts still run but nothing is loaded.
                while (bitmap == null && iterator < 2) {
                    if (owner.refreshCount == page) bitmap = owner.loadBitmap(owner.context, owner.themeData[v][12], "image"+v+".jpg");
                    if (bitmap == null) owner.pause(700);
                    iterator++;
                }
              }
        } else {
              File imageWallpaper = new File(owner.context.getFilesDir().toString()+"/"+owner.themeData[v][0]+".wsp");    
              if (imageWallpaper.exists()) {
                while (bitmap == null && iterator < 2) {
                    if (owner.refreshCount == page) {
                        try
                        {
                          Drawable drawable = Drawable.createFromPath(imageWallpaper.getAbsolutePath());
                          // An OutOfMemoryError while decoding is logged below and counts as a
                          // failed attempt.
                          if (drawable != null) bitmap = ((BitmapDrawable)drawable).getBitmap(); // Low Java memory error prevention
                        }
                        catch (java.lang.OutOfMemoryError e)
                        {
                          Log.e("WeatherServices","Error loading image ! Out of memory !");
                        } 
                    }
                    if (bitmap == null) owner.pause(700);
                    iterator++;
                }
              }
        }
        
        // Sent whether or not a bitmap was loaded, so the handler still lowers loadCounter and
        // updates the buttons for rows without an image.
        handler.sendEmptyMessage(v);
    }
}
