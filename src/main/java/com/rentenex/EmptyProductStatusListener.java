/*
 * Features-dialog listener whose cancel and confirm callbacks both do nothing, so neither choice
 * triggers follow-up work.
 */
package com.rentenex;

class EmptyProductStatusListener implements FeaturesListener
{
    private final BillingManager manager;

    EmptyProductStatusListener(BillingManager r) {manager=r;}

    @Override
    public void onFeaturesCancelled(FeaturesDialog d)
    {};

    @Override
    public void onFeaturesConfirmed(FeaturesDialog d)
    {};
}
