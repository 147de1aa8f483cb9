/*
 * Starts a pack download for the clicked view's tag parsed as an int; a non-numeric tag throws
 * NumberFormatException.
 */
package com.norritix;

import android.view.View;

class PageClickListener implements View.OnClickListener
{
	final ThemePageFragment fragment;

	PageClickListener (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		fragment.startPackDownload (Integer.parseInt (view.getTag ().toString ()));
	}
}
