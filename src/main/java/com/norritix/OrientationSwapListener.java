package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class OrientationSwapListener implements DialogInterface.OnClickListener {
    final zoomimage zoomImage;

    OrientationSwapListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // In portrait, the portrait background file, short name and path are copied to the
        // landscape keys and setbackground is set to 1. Otherwise the landscape values are copied
        // back and it is set to 0. The mod flag of the target is reset to "0".
        if (zoomImage.orientation.equals("portrait")) {
            AppUtils.savePref("setbackground", "1", zoomImage.getBaseContext());
            AppUtils.savePref("backgroundlandscape", "1", zoomImage.getBaseContext());
            AppUtils.savePref("backgroundfilelandscape", AppUtils.loadPref("backgroundfile", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundfileshortlandscape", AppUtils.loadPref("backgroundfileshort", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundpathlandscape", AppUtils.loadPref("backgroundpath", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundmodlandscape", "0", zoomImage.getBaseContext());
        }
        else {
            AppUtils.savePref("setbackground", "0", zoomImage.getBaseContext());
            AppUtils.savePref("background", "1", zoomImage.getBaseContext());
            AppUtils.savePref("backgroundfile", AppUtils.loadPref("backgroundfilelandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundfileshort", AppUtils.loadPref("backgroundfileshortlandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundpath", AppUtils.loadPref("backgroundpathlandscape", "", zoomImage.getBaseContext()), zoomImage.getBaseContext());
            AppUtils.savePref("backgroundmod", "0", zoomImage.getBaseContext());
        }

        // The activity is finished and a fresh zoomimage is started, so the screen is rebuilt with
        // the switched preferences.
        zoomImage.finish();
        Intent newIntent = new Intent(zoomImage.getBaseContext(), zoomimage.class);
        zoomImage.startActivity(newIntent);
    }
}
