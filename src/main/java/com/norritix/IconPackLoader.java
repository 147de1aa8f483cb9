/*
 * Finds the icon pack row whose first column parses to the selected index, downloads that pack at
 * a size chosen from the screen, then signals IconPackLoadHandler.
 */
package com.norritix;

import android.os.Handler;

class IconPackLoader implements Runnable
{
	final ThemePageFragment fragment;
	int selectedIndex;
	int matchIndex;
	private Handler handler;

	IconPackLoader (ThemePageFragment owner) {
		this.fragment = owner;
		selectedIndex = matchIndex = -1;
		handler = new IconPackLoadHandler (this);
	}

	public void setSelectedIndex (int index) {
		selectedIndex = index;
	}

	@Override
	public void run () {
		// With duplicate ids the last matching row wins; an unparseable id counts as -1.
		for (int i = 0; i < fragment.iconPackCount; i++) {
			if (WeatherHelper.parseIntOrDefault (fragment.iconPackData [i][0], -1) == selectedIndex) {
				matchIndex = i;
			}
		}
		String s = "";
		// Either side at 800 or more picks "hi", e.g. 480x800 does; otherwise "lo".
		if ((fragment.screenWidth >= 800) || (fragment.screenHeight >= 800)) {
			s = "hi";
		} else {
			s = "lo";
		}
		fragment.downloadIconPack (selectedIndex, 0, -1, s);
		handler.sendEmptyMessage (0);
	}
}
