package com.norritix;

import android.content.Intent;

// Opens the preferences and closes the activity, or just closes the
// activity when the dialog is dismissed.
class ThemeListCallback implements ChartsDialogListener {
    final ThemePageFragment fragment;

    ThemeListCallback(ThemePageFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onSettings(ChartsDialog dialog) {
        Intent intent = new Intent(this.fragment.context, preferences.class);
        this.fragment.startActivity(intent);
        if (this.fragment.getActivity() != null) this.fragment.getActivity().finish();
    }

    @Override
    public void onDismiss(ChartsDialog dialog) {
        if (this.fragment.getActivity() != null) this.fragment.getActivity().finish();
    }
}
