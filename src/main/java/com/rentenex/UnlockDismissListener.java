/*
 * Closes the unlock dialog without notifying its listener, since dismiss skips the cancel
 * callback.
 */
package com.rentenex;

import android.view.View;

class UnlockDismissListener implements View.OnClickListener
{
    private final UnlockDialog2 ref;

    UnlockDismissListener(UnlockDialog2 r) {ref=r;};

    @Override
    public void onClick(View view)
    {
        ref.dismiss();
    }
}
