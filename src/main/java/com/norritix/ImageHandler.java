/*
 * Runs on the thread that created the handler whenever an ImageLoader finishes a row, and the row
 * index arrives as msg.what. It lowers the owner's loadCounter, which ImageLoader.run raised. It
 * shows the loaded bitmap in the row's thumbnail and sets the row's preview and download buttons
 * from the file-state code in themeData[row][17]. Views are found by adding the row index to a
 * base id for each kind, so row 3 uses themeImageBaseId+3, themeButtonBaseId+3 and
 * downloadButtonBaseId+3.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

class ImageHandler extends Handler {
	
	/**
	 * The loader whose bitmap, page, forceReload and owner this handler reads back; each loader
	 * builds its own handler.
	 */
	final ImageLoader loader;
	
	ImageHandler(ImageLoader parent)
	{
		loader = parent;
	}
	
    public void handleMessage(Message msg) {

            int value = msg.what;
            // Balances the increment in ImageLoader.run, where the count sets how long each new
            // load waits before it starts.
            loader.owner.loadCounter = loader.owner.loadCounter -1;
            
            ImageView thumb = (ImageView) loader.owner.rootView.findViewById(loader.owner.themeImageBaseId+value); 
            Button preview = (Button) loader.owner.rootView.findViewById(loader.owner.themeButtonBaseId+value); 
            Button download = (Button) loader.owner.rootView.findViewById(loader.owner.downloadButtonBaseId+value); 
            
            if (loader.bitmap != null) {
              // The thumbnail is set only while the owner's refreshCount still equals the page
              // this load was started for, so a load that finishes after a refresh leaves the
              // newer image alone.
              if (thumb != null && loader.owner.refreshCount == loader.page) thumb.setImageBitmap(loader.bitmap);
            }
                
            // listStrings[6] is used as a pipe-separated list of look indexes. The added leading
            // pipe lets the first entry match too: with "3|7|" the search string is "|3|7|", which
            // contains "|7|" for lookIndex 7.
            String search = "|"+loader.owner.listStrings[6];
            int lookIndex = 0;
            // A missing or non-numeric field 16 leaves lookIndex at 0.
            try {lookIndex = Integer.parseInt(loader.owner.themeData[value][16]);} catch (NumberFormatException e) {}
          
            if (preview != null) {
              // Buttons change only when the reload was forced, the row lacks the pro marker, the
              // themes tab is showing, or the look index is in the list; otherwise they keep their
              // state. "12" in field 17 means both the .wsw and .wsl files exist.
              if (loader.forceReload == true || loader.owner.themeData[value][30].equals(ThemePageFragment.proMarker) == false || loader.owner.tabType == ThemePageFragment.themesTab || search.contains("|"+lookIndex+"|") == true) {
                if (loader.owner.themeData[value][17].equals("12") == true) {
                  preview.setText(loader.owner.labels[0]);preview.setEnabled(true);
                } else {preview.setEnabled(false);}
              }
            }
          
            if (download != null) {             
              if (loader.forceReload == true || loader.owner.themeData[value][30].equals(ThemePageFragment.proMarker) == false || loader.owner.tabType == ThemePageFragment.themesTab || search.contains("|"+lookIndex+"|") == true) {
                // Download is disabled once both files exist, enabled when the network is up, and
                // otherwise disabled with labels[3].
                if (loader.owner.themeData[value][17].equals("12") == true) {
                  download.setEnabled(false); download.setText(loader.owner.labels[1]);
                } else if (WeatherHelper.isNetworkAvailable(loader.owner.context)) {
                  download.setEnabled(true); download.setText(loader.owner.labels[1]);
                } else {download.setEnabled(false); download.setText(loader.owner.labels[3]);}
              }
            }
          
            // On the themes tab, rows above 2 (server themes) that lack either file start a download at once.
            if (loader.owner.themeData[value][17].equals("12") == false && loader.owner.tabType == ThemePageFragment.themesTab && value > 2) {
                if (download != null) download.setVisibility(1);
                loader.owner.startThemeDownload(value);
            } 
        }
}
