/*
 * Clicking the layout around the button behaves like the button: onConfirmed is called first, then
 * the dialog is dismissed.
 */
package com.norritix;

import android.view.View;

class SmallHintLayoutClickListener implements View.OnClickListener {
	final WelcomeDialog owner;
	
	SmallHintLayoutClickListener (WelcomeDialog me)
	{
		owner = me;
	}

    public void onClick(View view)
    {
        owner.listener.onConfirmed(owner);
        owner.dialog.dismiss ();
    }
}
