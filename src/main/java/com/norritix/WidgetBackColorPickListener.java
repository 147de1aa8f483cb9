package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class WidgetBackColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final WidgetBackColorClickListener clickListener;

    WidgetBackColorPickListener(WidgetBackColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int newcolor) {
        // The chosen int goes to storeColorPicked, unlike the other pick listeners, which call
        // onColorPicked.
        this.clickListener.preferences.storeColorPicked(newcolor);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
