/*
 * Converts the on-screen crop rectangle into bitmap pixel coordinates in the shared cropEdge
 * fields of zoomimage. It then posts to ShrinkHandler, which applies the crop. setMode decides
 * whether the handler also saves.
 */
package com.norritix;

import android.os.Handler;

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
        zoomImage.cropEdgeLeft = zoomImage.cropLeft - zoomImage.imageLeft;
        zoomImage.cropEdgeRight = zoomImage.cropLeft - zoomImage.imageLeft + zoomImage.cropWidth;
        zoomImage.cropEdgeTop = zoomImage.cropTop - zoomImage.imageTop;
        zoomImage.cropEdgeBottom = zoomImage.cropTop - zoomImage.imageTop + zoomImage.cropHeight;
        float imageWidthFactor = (float) 100;
        float imageHeightFactor = (float) 100;
        if (zoomImage.bitmap != null) {
            // Each factor is the displayed size as a percentage of the bitmap size, and it stays
            // 100 without a bitmap. For example, an 800 px bitmap shown 400 px wide gives 50, so a
            // view offset of 40 maps to 40 / 50 * 100 = 80 pixels.
            imageWidthFactor = zoomImage.imageWidth * 100 / zoomImage.bitmap.getWidth();
            imageHeightFactor = zoomImage.imageHeight * 100 / zoomImage.bitmap.getHeight();
        }
        zoomImage.cropEdgeLeft = zoomImage.cropEdgeLeft / imageWidthFactor * 100;
        zoomImage.cropEdgeRight = zoomImage.cropEdgeRight / imageWidthFactor * 100;
        zoomImage.cropEdgeTop = zoomImage.cropEdgeTop / imageHeightFactor * 100;
        zoomImage.cropEdgeBottom = zoomImage.cropEdgeBottom / imageHeightFactor * 100;
        handler.sendEmptyMessage(0);
    }
}
