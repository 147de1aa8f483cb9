/*
 * Tab-change listener tied to a locationtabselect. onTabChanged ignores the new tab's tag and does
 * nothing.
 */
package com.norritix;

import android.widget.TabHost;

class LocationTabChangeListener implements TabHost.OnTabChangeListener
{
  final locationtabselect tabSelect;

  LocationTabChangeListener(locationtabselect alocationtabselect)
  {
    tabSelect = alocationtabselect;
  }

  @Override
  public void onTabChanged(String s)
  {

  }
}
