package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class AdvOutlineColor7PickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final AdvOutlineColor7ClickListener clickListener;

    AdvOutlineColor7PickListener(AdvOutlineColor7ClickListener clickListener) {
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
