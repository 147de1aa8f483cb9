package com.norritix;

import android.view.View;

class OptionClickListener implements View.OnClickListener
{
	final ThemePageFragment fragment;

	OptionClickListener (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		// A non-numeric tag becomes -1 and is still passed to unlockIconPack.
		final int idx = WeatherHelper.parseIntOrDefault (view.getTag ().toString (), -1);
		fragment.unlockIconPack (com.rentenex.BillingManager.rewardIds [19], idx);
	}
}
