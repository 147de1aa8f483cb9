/*
 * Dialog handler that cancels its dialog, ignoring any exception from that, and then calls
 * handleExit(1) on the zoomimage activity.
 */
package com.norritix;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    SaveDialogListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
        }
        zoomImage.handleExit(1);
    }
}
