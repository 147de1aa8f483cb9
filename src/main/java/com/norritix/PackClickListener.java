/*
 * Asks the fragment to unlock the theme named by the clicked view's tag, using the sixth reward
 * id.
 */
package com.norritix;

import android.view.View;

class PackClickListener implements View.OnClickListener
{
	final ThemePageFragment fragment;

	PackClickListener (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		fragment.unlockTheme (com.rentenex.BillingManager.rewardIds [5], view.getTag ().toString ());
	}
}
