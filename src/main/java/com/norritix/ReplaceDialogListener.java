/*
 * Dialog handler that ignores which button was pressed and calls applyCrop(1) on its zoomimage
 * activity. It does not cancel the dialog itself.
 */
package com.norritix;

import android.content.DialogInterface;

class ReplaceDialogListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    ReplaceDialogListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        zoomImage.applyCrop(1);
    }
}
