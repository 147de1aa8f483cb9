/*
 * Routes a click on the next button to HintDialog.showNext.
 */
package com.norritix;

import android.view.View;

class HintNextClickListener implements View.OnClickListener {
	final HintDialog owner;
	
	HintNextClickListener (HintDialog me)
	{
		owner = me;
	}

    public void onClick(View view) {
        owner.showNext();
    }
}
