/*
 * Handles the theme menu choices by saving a value under themesactivetab and then starting the
 * themes activity. The first option stores an empty string, the second stores charts and the third
 * stores iconpacks, while cancelling the menu does nothing.
 */
package com.norritix;

import android.content.Intent;

class ThemeTabListener implements ThemeMenuCallback {
    final NorriTixActivity activity;
    ThemeTabListener(NorriTixActivity a) {
	this.activity = a;
    }

    @Override
    public void onMenuCancelled(ThemeMenuDialog tmd) {
    }

    @Override
    public void onFirstOptionChosen(ThemeMenuDialog tmd) {
	// The preference is written before startActivity, so it is already stored when the themes
	// activity starts.
	WeatherHelper.savePreference("themesactivetab", "", this.activity.appContext);
	Intent intent = new Intent(this.activity.appContext, themes.class);
	this.activity.startActivity(intent);
    }

    @Override
    public void onSecondOptionChosen(ThemeMenuDialog tmd) {
	WeatherHelper.savePreference("themesactivetab", "charts", this.activity.appContext);
	Intent intent = new Intent(this.activity.appContext, themes.class);
	this.activity.startActivity(intent);
    }

    @Override
    public void onThirdOptionChosen(ThemeMenuDialog tmd) {
	WeatherHelper.savePreference("themesactivetab", "iconpacks", this.activity.appContext);
	Intent intent = new Intent(this.activity.appContext, themes.class);
	this.activity.startActivity(intent);
    }
}
