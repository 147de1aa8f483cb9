/*
 * Handles the signal sent after PageRefresher applies a theme. It dismisses the owner's
 * themeLoader if there is one, ignoring any exception, then finishes the hosting activity if it is
 * still attached.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final PageRefresher owner;
	
	RefreshHandler(PageRefresher parent)
	{
		owner = parent;
	}
	
	public void handleMessage(Message msg) {
            if (owner.owner.themeLoader != null) {try{owner.owner.themeLoader.dismiss();}catch (Exception e){}};
             if (owner.owner.getActivity() != null) {
                 owner.owner.getActivity().finish();
           }
         }
      };
