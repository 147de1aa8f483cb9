package com.norritix;

class WidgetBackColorPickListener implements com.de.devmil.common.ui.color.e {

    final WidgetBackColorClickListener clickListener;

    WidgetBackColorPickListener(WidgetBackColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(int newcolor) {
        // The chosen int goes to storeColorPicked, unlike the other pick listeners, which call
        // onColorPicked.
        this.clickListener.preferences.storeColorPicked(newcolor);
    }
}
