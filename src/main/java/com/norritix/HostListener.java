package com.norritix;

/**
 * Confirm and cancel both start the demo, so dismissing does not skip it.
 */
class HostListener implements ItemListener {
	
	final ClockPreferenceFragment fragment;
	
	HostListener(ClockPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onConfirm(ItemEvent event)
	{
		fragment.startDemo();
	}
	
	@Override
	public void onCancel(ItemEvent event)
	{
		fragment.startDemo();
	}
}
