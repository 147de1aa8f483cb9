/*
 * Shows a chart theme image once ChartThemeLoader.run has posted its message, running on the
 * loader's constructing thread. It loads the JPEG from the loader's chartsDir into the ImageView
 * whose id is the loader's index plus the host's chartImageBaseId.
 */
package com.norritix;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ChartImageHandler extends Handler {
    final ChartThemeLoader loader;

    ChartImageHandler(ChartThemeLoader converter) {
	this.loader = converter;
    }

    @Override
    public void handleMessage(Message msg) {
	if (this.loader.chartFile.exists())        {
	    ImageView imgV;
	    imgV = (ImageView) this.loader.host.rootView.findViewById(this.loader.index +this.loader.host.chartImageBaseId);

	    Drawable d = null;
	    // A decode failure or running out of memory leaves d null, and the view then keeps its
	    // current image.
	    try	{
		d = Drawable.createFromPath(this.loader.chartsDir.getAbsolutePath()+"/"+this.loader.host.chartData[this.loader.index][1]+".jpg");
	    } catch (Exception nfl) {
	    } catch (OutOfMemoryError noMem) {	}
	    if (imgV != null && d != null) {
		imgV.setImageDrawable(d);
	    }
	}
    }
}
