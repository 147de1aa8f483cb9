/*
 * Forwards a cancel of the hint dialog to its listener's onCancelled, skipping it when no listener
 * is set.
 */
package com.norritix;

import android.content.DialogInterface;

class HintCancelListener implements DialogInterface.OnCancelListener {
	final HintDialog owner;
	
	HintCancelListener (HintDialog me)
	{
		owner = me;
	}

     public void onCancel(DialogInterface dialog) {
    	 if (owner.listener != null)
    		 owner.listener.onCancelled(owner);
     }
}
