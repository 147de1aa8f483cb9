/*
 * Forwards every click on the view it is attached to to the activity's handleClockClick, ignoring
 * which view was clicked.
 */
package com.norritix;

import android.view.View;

class MainClickListener implements android.view.View.OnClickListener
{
  final NorriTixActivity activity;
  
  MainClickListener(NorriTixActivity activity) { this.activity = activity; } 
  
  @Override
  public void onClick(@SuppressWarnings("unused") View v)
  {
    this.activity.handleClockClick();	
  }
}
