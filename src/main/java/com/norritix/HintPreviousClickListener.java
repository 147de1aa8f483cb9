/*
 * Routes a click on the previous button to HintDialog.showPrevious, which stops at page zero.
 */
package com.norritix;

import android.view.View;

class HintPreviousClickListener implements View.OnClickListener {
	final HintDialog owner;
	
	HintPreviousClickListener (HintDialog me)
	{
		owner = me;
	}

    public void onClick(View view) {
        owner.showPrevious();
    }    
}
