/*
 * Receives the language dialog's cancel callback, which takes no action.
 */
package com.norritix;

class DialogCallbackListener implements LanguageDialogListener {

    /**
     * The click listener that created this callback.
     */
    final LaunchDialogClickListener owner;

    DialogCallbackListener(LaunchDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelled(LanguageDialog dialog) {
        // nothing to do here
    }

}
