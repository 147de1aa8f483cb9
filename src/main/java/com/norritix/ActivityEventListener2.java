package com.norritix;

/**
 * Reacts to the HintDialog outcome by acting on the activity's secondaryDialog, not on the caller
 * passed in.
 */
class ActivityEventListener2 implements HintDialogListener {

    final NorriTixActivity activity;

    ActivityEventListener2(NorriTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(HintDialog caller) {
        //dismiss the dialog
        activity.secondaryDialog.dismiss();
    }

    /**
     * hide, unlike dismiss, keeps secondaryDialog so it can be shown again; the first view hint
     * comes after.
     */
    @Override
    public void onCancelled(HintDialog caller) {
        //hide the dialog and show the first view hint
        activity.secondaryDialog.hide();
        activity.showFirstViewHint();
    }
}
