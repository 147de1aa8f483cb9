/*
 * Copies the fragment's current progressValue into its progress dialog, doing nothing when there
 * is no dialog.
 */
package com.norritix;

class ProgressUpdater implements Runnable
{
	final ThemePageFragment fragment;

	ProgressUpdater (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void run () {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.setProgress (fragment.progressValue);
		}
	}
}
