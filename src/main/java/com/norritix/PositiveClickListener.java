/*
 * Confirm-button handler for ForcedUpdateDialog. It calls the owner's listener with
 * onUpdateConfirmed first, then dismisses the owner's dialog.
 */
package com.norritix;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final ForcedUpdateDialog owner;

    PositiveClickListener(ForcedUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onUpdateConfirmed(owner);

        owner.dialog.dismiss();
    }
}
