/*
 * Supplies a ViewPager's pages from a given fragment list, and their tab titles from seven fixed
 * text ids.
 */
package com.norritix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ThemesPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[7];
    private List<Fragment> fragments;

    public ThemesPagerAdapter(FragmentManager fm, List<Fragment> fragments, LanguageStrings stringTable) {
        super(fm);

        // With no string table, the titles stay null and every tab shows a single space.
        if (stringTable != null) {
            this.titles[0] = (WeatherHelper.getText(stringTable, 284) + "");
            this.titles[1] = (WeatherHelper.getText(stringTable, 283) + "");
            this.titles[2] = (WeatherHelper.getText(stringTable, 285) + "");
            this.titles[3] = (WeatherHelper.getText(stringTable, 286) + "");
            this.titles[4] = (WeatherHelper.getText(stringTable, 287) + "");
            this.titles[5] = (WeatherHelper.getText(stringTable, 271) + "");
            this.titles[6] = (WeatherHelper.getText(stringTable, 453) + "");
        }
        // The list is kept by reference, so the page count follows its size.
        this.fragments = fragments;
    }

    public Fragment getItem(int pos) { return this.fragments.get(pos); }

    public int getCount() { return this.fragments.size(); }

    /**
     * Positions must be 0 to 6. The title is upper-cased in the default locale.
     */
    public CharSequence getPageTitle(int pos) { return this.titles[pos] != null ? this.titles[pos].toUpperCase() : " "; }
}
