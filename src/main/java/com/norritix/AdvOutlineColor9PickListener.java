package com.norritix;

class AdvOutlineColor9PickListener implements com.yuku.ambilwarna.h {

    final AdvOutlineColor9ClickListener clickListener;

    AdvOutlineColor9PickListener(AdvOutlineColor9ClickListener clickListener) {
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
