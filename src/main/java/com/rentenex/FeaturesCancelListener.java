/*
 * Reports a cancel of the features dialog, such as a back press, to its listener; a null listener
 * is skipped.
 */
package com.rentenex;

import android.content.DialogInterface;

class FeaturesCancelListener
        implements DialogInterface.OnCancelListener
{
    final FeaturesDialog owner;

    FeaturesCancelListener(FeaturesDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface value)
    {
        if (this.owner.listener != null) {
            this.owner.listener.onFeaturesCancelled(this.owner);
        }
    }
}
