/*
 * Rotates the zoomimage bitmap by the angle given to setRotation (0 if never set), then messages
 * RotateHandler on the thread that created the task.
 */
package com.norritix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

public class RotateTask implements Runnable {
    private Handler handler;
    final zoomimage zoomImage;
    private int rotation;

    public RotateTask(zoomimage zoomimage)
    {
        zoomImage = zoomimage;
        handler = new RotateHandler(this);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void run() {
        if (zoomImage.bitmap != null) {
            Matrix matrix = new Matrix();
            // The bitmap turns about its centre, and the result takes the rotated bounds: 90
            // degrees on 400x300 yields 300x400.
            matrix.setRotate(rotation, zoomImage.bitmap.getWidth() / 2, zoomImage.bitmap.getHeight() / 2);
            zoomImage.bitmap = Bitmap.createBitmap(zoomImage.bitmap, 0, 0, zoomImage.bitmap.getWidth(), zoomImage.bitmap.getHeight(), matrix, true);
        }
        handler.sendEmptyMessage(0);
    }
}
