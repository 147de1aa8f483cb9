package com.norritix;

import android.view.View;

// Starts the pack download for the index stored in the view's tag.
class ApplyThemeListener implements View.OnClickListener {
    final ThemePageFragment fragment;

    ApplyThemeListener(ThemePageFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startPackDownload(Integer.parseInt(v.getTag().toString()));
    }
}
