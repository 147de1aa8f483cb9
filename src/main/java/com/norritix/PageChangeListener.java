package com.norritix;

import android.support.v4.view.ViewPager;

/**
 * Page listener of the themes pager. Each tab loads itself when its fragment starts, so a page
 * change needs no action here.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final themes themesActivity;

	PageChangeListener(themes t) {
		themesActivity = t;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
