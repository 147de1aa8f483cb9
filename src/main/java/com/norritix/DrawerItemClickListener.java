/*
 * Handles taps on the navigation drawer list by passing the tapped position to the activity's menu
 * handler and then closing the drawer.
 */
package com.norritix;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
  final NorriTixActivity activity;
  
  DrawerItemClickListener(NorriTixActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  activity.handleMenuAction(position);
  //Close the drawer
  if (activity.drawerLayout != null)
    {
      // Reached only when the activity holds a drawer layout; without one, the tap is still
      // handled but nothing is closed.
      activity.drawerLayout.closeDrawer(activity.drawerList);
    }
  }
}
