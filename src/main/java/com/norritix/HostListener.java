/*
 * NoticeDialog listener for which confirming and cancelling both call startDemo on the fragment,
 * so either button leads on.
 */
package com.norritix;

class HostListener implements ItemListener {
	
	final ClockPreferenceFragment fragment;
	
	HostListener(ClockPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirmed(NoticeDialog event)
	{
		fragment.startDemo();
	}
	
	@Override
	public void onCancelled(NoticeDialog event)
	{
		fragment.startDemo();
	}
}
