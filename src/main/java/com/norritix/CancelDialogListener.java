/*
 * Dialog button handler that only cancels its own dialog and ignores any exception the cancel
 * throws.
 */
package com.norritix;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    CancelDialogListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
        }
    }
}
