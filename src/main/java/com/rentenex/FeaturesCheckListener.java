/*
 * Saves the features checkbox state as the stored preference that FeaturesDialog reads when it is
 * next built.
 */
package com.rentenex;

import android.widget.CompoundButton;

class FeaturesCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final FeaturesDialog owner;

    FeaturesCheckListener(FeaturesDialog owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checked stores "1"; unchecked stores an empty string, which the reader treats as off.
        if (isChecked)
        {
            BillingManager.setPref("productlistshowhint", "1", this.owner.context);
        }
        else
        {
            BillingManager.setPref("productlistshowhint", "", this.owner.context);
        }
    }
}
