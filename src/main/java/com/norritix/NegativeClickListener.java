/*
 * Cancel-button handler for ForcedUpdateDialog. It calls the owner's listener with
 * onUpdateCancelled first, then dismisses the owner's dialog.
 */
package com.norritix;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final ForcedUpdateDialog owner;

    NegativeClickListener(ForcedUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onUpdateCancelled(owner);

        owner.dialog.dismiss();
    }
}
