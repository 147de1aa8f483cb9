/*
 * Passes the clicked view's tag, parsed as an int, to onPackChosen; a non-numeric tag throws
 * NumberFormatException.
 */
package com.norritix;

import android.view.View;

class ModeClickListener implements View.OnClickListener
{
	final ThemePageFragment fragment;

	ModeClickListener (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		fragment.onPackChosen (Integer.parseInt (view.getTag ().toString ()));
	}
}
