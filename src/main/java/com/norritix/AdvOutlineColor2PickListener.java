package com.norritix;

class AdvOutlineColor2PickListener implements com.yuku.ambilwarna.h {

    final AdvOutlineColor2ClickListener clickListener;

    AdvOutlineColor2PickListener(AdvOutlineColor2ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Passes only the received int to onColorPicked; the dialog argument is not read.
     */
    @Override
    public void a(com.yuku.ambilwarna.a dialog, int i) {
        //set numerical value in preference
        clickListener.preferences.onColorPicked(i);
    }

    /**
     * Leaves the stored color unchanged.
     */
    @Override
    public void a(com.yuku.ambilwarna.a dialog) {
    }
}
