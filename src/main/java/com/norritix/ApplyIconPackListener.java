package com.norritix;

import android.view.View;

// Passes the index stored in the view's tag to onPackChosen.
class ApplyIconPackListener implements View.OnClickListener {
    final ThemePageFragment fragment;

    ApplyIconPackListener(ThemePageFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onPackChosen(Integer.parseInt(v.getTag().toString()));
    }
}
