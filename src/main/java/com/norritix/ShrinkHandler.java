/*
 * Main-thread half of ShrinkTask: it crops the shared bitmap to the cropEdge rectangle that the
 * task already converted to bitmap pixels. In mode 1 it then tags the stored short name as
 * modified and saves the result. The bitmap is replaced in place. In this handler, resetCrop runs
 * only after a crop succeeds.
 */
package com.norritix;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

class ShrinkHandler extends Handler {
    final ShrinkTask task;

    ShrinkHandler(ShrinkTask task)
    {
        this.task = task;
    }
    @Override
    public void handleMessage(Message msg) {
        if (task.zoomImage.bitmap != null) {
            // The crop is done only when left and top are non-negative, the width and height are
            // non-negative, and the rounded region lies within the bitmap. Anything else is
            // logged and the bitmap is kept.
            if (task.zoomImage.cropEdgeLeft >= 0 && task.zoomImage.cropEdgeTop >= 0 && Math.round(task.zoomImage.cropEdgeTop) + Math.round(task.zoomImage.cropEdgeBottom - task.zoomImage.cropEdgeTop) <= task.zoomImage.bitmap.getHeight() && Math.round(task.zoomImage.cropEdgeLeft) + Math.round(task.zoomImage.cropEdgeRight - task.zoomImage.cropEdgeLeft) <= task.zoomImage.bitmap.getWidth() && (task.zoomImage.cropEdgeBottom - task.zoomImage.cropEdgeTop >= 0 && task.zoomImage.cropEdgeRight - task.zoomImage.cropEdgeLeft >= 0)) {
                // Each value is rounded on its own, so the width is round(right - left), not
                // round(right) - round(left). For example, left 10.4 and right 110.6 give x 10 and
                // width 100.
                task.zoomImage.bitmap = Bitmap.createBitmap(task.zoomImage.bitmap, Math.round(task.zoomImage.cropEdgeLeft), Math.round(task.zoomImage.cropEdgeTop), Math.round(task.zoomImage.cropEdgeRight - task.zoomImage.cropEdgeLeft), Math.round(task.zoomImage.cropEdgeBottom - task.zoomImage.cropEdgeTop));
                ImageView zoomImageView = (ImageView) task.zoomImage.findViewById(R.id.zoomimage);
                zoomImageView.setImageBitmap(task.zoomImage.bitmap);
                task.zoomImage.setupLayout(true);
                task.zoomImage.resetCrop();
            }
            else {
                Log.e("Shrink", "Out of size: " + task.zoomImage.cropEdgeLeft + "," + task.zoomImage.cropEdgeTop + "," + task.zoomImage.cropEdgeRight + "," + task.zoomImage.cropEdgeBottom);
            }
        }

        // The progress dialog is cancelled whether or not the crop happened.
        try {
            task.zoomImage.progressDialog.cancel();
        }
        catch (Exception e) {

        }
        if (task.mode == 1) {
            // Orientation "landscape" picks the landscape short-name key, and any other value
            // picks the portrait one.
            String key;
            if (task.zoomImage.orientation.equals("landscape"))
                key = "backgroundfileshortlandscape";
            else
                key = "backgroundfileshort";
            String saved = WeatherHelper.loadPreference(key, "", task.zoomImage.getBaseContext());
            // The marker is added at most once, so repeated saves leave "name (modified)" instead
            // of stacking suffixes.
            if (!saved.contains("(modified)"))
                WeatherHelper.savePreference(key, saved + " (modified)", task.zoomImage.getBaseContext());
            if (task.zoomImage.bitmap != null) {
                task.zoomImage.progressDialog.setMessage("Saving...");
                task.zoomImage.progressDialog.show();
                task.zoomImage.saveWallpaper(task.zoomImage.bitmap);
                try {
                    task.zoomImage.progressDialog.cancel();
                } catch (Exception e) {

                }
            }

            // In mode 1, handleExit(0) runs even when the bitmap is null and nothing was saved.
            task.zoomImage.handleExit(0);
        }
    }
}
