/*
 * Runnable that, when run, calls showRefreshStatus(0) on the NorriTixActivity it was built with.
 */
package com.norritix;

class ActivityRefreshTask
  implements Runnable
{
  final NorriTixActivity activity;

  ActivityRefreshTask(NorriTixActivity paramNorriTixActivity)
  {
    this.activity = paramNorriTixActivity;
  }

  @Override
  public void run()
  {
    this.activity.showRefreshStatus(0);
  }
}
