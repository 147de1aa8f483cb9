/*
 * Reports an icon-area click to the dialog's listener, if any, before dismissing, which fires no
 * cancel callback.
 */
package com.rentenex;

import android.view.View;

class UnlockIconClickListener implements View.OnClickListener
{
    private final UnlockDialog2 ref;

    UnlockIconClickListener(UnlockDialog2 r) {ref=r;};

    @Override
    public void onClick(View view)
    {
        if (ref.l != null) ref.l.onIconClicked(ref);
        ref.dismiss();
    }
}
