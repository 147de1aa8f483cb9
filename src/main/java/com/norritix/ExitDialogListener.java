/*
 * Dialog button handler that cancels its dialog, ignoring any exception from that, and then
 * finishes the zoomimage activity it was built with.
 */
package com.norritix;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    ExitDialogListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
        }
        zoomImage.finish();
    }
}
