/*
 * Clicking the welcome dialog's button calls the listener's onConfirmed first and then dismisses
 * the dialog.
 */
package com.norritix;

import android.view.View;

class SmallHintButtonClickListener implements View.OnClickListener {
	final WelcomeDialog owner;
	
	SmallHintButtonClickListener (WelcomeDialog me)
	{
		owner = me;
	}

    public void onClick(View view)
    {
        owner.listener.onConfirmed(owner);
        owner.dialog.dismiss ();
    }
}
