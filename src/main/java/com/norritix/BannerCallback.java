package com.norritix;

// Dialog listener of the theme page; it adds no behavior.
class BannerCallback implements DialogListener {
    final ThemePageFragment fragment;

    BannerCallback(ThemePageFragment frag) {
        this.fragment = frag;
    }
}
