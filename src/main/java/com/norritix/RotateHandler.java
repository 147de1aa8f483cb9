/*
 * Main-thread half of RotateTask: it shows the rotated bitmap, re-runs setupLayout and cancels the
 * progress dialog.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class RotateHandler extends Handler {
    final RotateTask task;

    RotateHandler(RotateTask rotateTask)
    {
        this.task = rotateTask;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null bitmap skips the display update, but the dialog is still cancelled.
        if (task.zoomImage.bitmap != null) {
            ImageView zoomImageView = (ImageView) task.zoomImage.findViewById(R.id.zoomimage);
            zoomImageView.setImageBitmap(task.zoomImage.bitmap);
            task.zoomImage.setupLayout(true);
        }

        try {
            task.zoomImage.progressDialog.cancel();
        }
        catch (Exception e) {

        }
    }
}
