/*
 * On cancel, confirms to the listener and dismisses the dialog. With no listener set nothing
 * happens, so a cancel is treated like a confirm.
 */
package com.norritix;

import android.content.DialogInterface;

class SmallHintCancelListener implements DialogInterface.OnCancelListener {
	final WelcomeDialog owner;
	
	SmallHintCancelListener (WelcomeDialog me)
	{
		owner = me;
	}

     public void onCancel(DialogInterface dialog)
     {
    	 if (owner.listener != null)      		
        {
            owner.listener.onConfirmed(owner);
            owner.dialog.dismiss ();
        }
     }
}
