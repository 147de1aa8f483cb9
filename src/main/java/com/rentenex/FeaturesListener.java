/*
 * Callbacks for the features dialog: accept pressed, or dialog cancelled.
 */
package com.rentenex;

public abstract interface FeaturesListener
{
    public abstract void onFeaturesConfirmed(FeaturesDialog dialog);
    public abstract void onFeaturesCancelled(FeaturesDialog dialog);
}
