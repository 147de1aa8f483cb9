package com.norritix;

import android.view.View;

// Starts the theme download for the index stored in the view's tag.
class DownloadThemeClick implements View.OnClickListener {
    final ThemePageFragment fragment;

    DownloadThemeClick(ThemePageFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startThemeDownload(Integer.parseInt(v.getTag().toString()));
    }
}
