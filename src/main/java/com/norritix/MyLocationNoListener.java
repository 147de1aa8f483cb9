/*
 * Declining closes the dialog and changes no preferences. Any exception thrown by cancel is
 * swallowed.
 */
package com.norritix;

import android.content.DialogInterface;

// Cancels the dialog when the user declines.
class MyLocationNoListener implements DialogInterface.OnClickListener {
    final Locations locations;

    MyLocationNoListener(Locations parent) {
        this.locations = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
        }
    }

}
