/*
 * Handles the features dialog's accept button: tells the listener, if any, that the user
 * confirmed, then closes the dialog.
 */
package com.rentenex;

import android.view.View;

class FeaturesButtonListener implements View.OnClickListener
{
    final FeaturesDialog owner;

    FeaturesButtonListener(FeaturesDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(View value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onFeaturesConfirmed(this.owner);
        }
        this.owner.dismiss();
    }
}
