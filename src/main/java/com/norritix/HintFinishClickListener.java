/*
 * Reports a finish button click to the owner's listener through onFinished, without dismissing the
 * dialog itself.
 */
package com.norritix;

import android.view.View;

class HintFinishClickListener implements View.OnClickListener
{
	final HintDialog owner;
	
	HintFinishClickListener (HintDialog me)
	{
		owner = me;
	}

    public void onClick(View view)
    {
        owner.listener.onFinished(owner);
    }
}
