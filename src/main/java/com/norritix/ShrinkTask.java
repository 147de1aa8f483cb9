package com.norritix;

import android.os.Handler;

/**
 * Converts the crop rectangle to bitmap pixels. ShrinkHandler is created in the constructor and
 * does the actual crop.
 */
public class ShrinkTask implements Runnable {
    private Handler handler;
    final zoomimage zoomImage;
    int mode;

    public ShrinkTask(zoomimage zoomimage) {
        zoomImage = zoomimage;
        handler = new ShrinkHandler(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // convert the crop rectangle from view coordinates to bitmap coordinates
        zoomImage.cropTop = zoomImage.cropLeft - zoomImage.imageLeft;
        // These fields are reused as crop edges relative to the image origin: cropTop is left,
        // lastTouchX is right, lastTouchY is top and touchSlop is bottom.
        zoomImage.lastTouchX = zoomImage.cropLeft - zoomImage.imageLeft + zoomImage.cropWidth;
        zoomImage.lastTouchY = zoomImage.cropTopOffset - zoomImage.imageTop;
        zoomImage.touchSlop = zoomImage.cropTopOffset - zoomImage.imageTop + zoomImage.cropHeight;
        float imageWidthFactor = (float) 100;
        float imageHeightFactor = (float) 100;
        if (zoomImage.bitmap != null) {
            // The factor is the displayed size as a percent of the bitmap size, and dividing by it
            // scales to bitmap pixels. For example, a 2000 px bitmap shown at 500 gives 25, so
            // view x 100 maps to 400. With no bitmap the factor stays 100 and the values are
            // unchanged.
            imageWidthFactor = zoomImage.imageWidth * 100 / zoomImage.bitmap.getWidth();
            imageHeightFactor = zoomImage.imageHeight * 100 / zoomImage.bitmap.getHeight();
        }
        zoomImage.cropTop = zoomImage.cropTop / imageWidthFactor * 100;
        zoomImage.lastTouchX = zoomImage.lastTouchX / imageWidthFactor * 100;
        zoomImage.lastTouchY = zoomImage.lastTouchY / imageHeightFactor * 100;
        zoomImage.touchSlop = zoomImage.touchSlop / imageHeightFactor * 100;
        handler.sendEmptyMessage(0);
    }
}
