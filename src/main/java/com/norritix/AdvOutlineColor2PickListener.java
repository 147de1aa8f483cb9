package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class AdvOutlineColor2PickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final AdvOutlineColor2ClickListener clickListener;

    AdvOutlineColor2PickListener(AdvOutlineColor2ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Passes only the received int to onColorPicked; the dialog argument is not read.
     */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int i) {
        //set numerical value in preference
        clickListener.preferences.onColorPicked(i);
    }

    /**
     * Leaves the stored color unchanged.
     */
    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
